// Stand-in for the shooter's GameState; only the members this project uses.

package com.galaxy2018.squadron;

import java.util.ArrayList;
import java.util.List;

public class GameState {
	public static int score;
	public static int timer;
	public static int hpDisplay;
	public static int bossFlag;
	public static int bossHealth;
	public static int enemyHealth;
	public static int enemyCount;
	public static float playerX;
	public static float playerY;

	public ParticleSystem particles = new ParticleSystem();
	public ParticleSystem sparks = new ParticleSystem();
	public ParticleSystem explosions = new ParticleSystem();
	public ParticleSystem effects = new ParticleSystem();
	public ParticleSystem hitEffects = new ParticleSystem();
	public List<Object> enemyGroup = new ArrayList<Object>();
	public Body body = new Body();
	public Level level = new Level();

	public static class Level {
		public int bossesDefeated;

		public void onBossDefeated() {
			bossesDefeated++;
		}
	}
}
