// Stand-in for the shooter's ParticleSystem: spawn, emit and trigger add a particle to the list;
// only the members this project uses.

package com.galaxy2018.squadron;

import java.util.ArrayList;
import java.util.List;

public class ParticleSystem {
	public record Particle(int type, float x, float y, float angle, float speed, float extra) {
	}

	public final List<Particle> particles = new ArrayList<Particle>();

	public void spawn(int type, float x, float y, float angle, float speed) {
		particles.add(new Particle(type, x, y, angle, speed, 0));
	}

	public void emit(int type, float x, float y, float angle, float speed) {
		particles.add(new Particle(type, x, y, angle, speed, 0));
	}

	public void emit(int type, float x, float y, float angle, float speed, float extra) {
		particles.add(new Particle(type, x, y, angle, speed, extra));
	}

	public void trigger() {
		particles.add(new Particle(0, 0, 0, 0, 0, 0));
	}
}
