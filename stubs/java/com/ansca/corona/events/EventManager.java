// Stand-in for the Corona runtime's EventManager; only the fields this project uses. It extends
// AnimationSprite because AnimationSprite's event methods cast this to EventManager.

package com.ansca.corona.events;

import com.ansca.corona.Controller;
import com.privalor.basket.sprites.AnimationSprite;

import java.util.LinkedList;

public class EventManager extends AnimationSprite {
	public LinkedList<Event> myEvents = new LinkedList<Event>();
	public Controller myController;
}
