package com.poolgame.pro.mania.scene;

import com.privalor.basket.RenderQueueManager;
import com.privalor.basket.interfaces.Engine;

import java.util.ArrayList;

/**
 * Shown dialogs, drawn in stack order after the current drawable. A dialog asked for while
 * another one pops waits in the pending array and pops when none is popping any more, one per
 * tick in the order asked. The logic thread ticks and commits while other threads may show or
 * dismiss, so every member holds this stage's monitor.
 */
public class DialogStage {

	private final ArrayList<IDialog> stack = new ArrayList<IDialog>();
	private final ArrayList<IDialog> pending = new ArrayList<IDialog>();
	private final ArrayList<Boolean> pendingAnimated = new ArrayList<Boolean>();

	public synchronized void tick(long millsec) {
		for (int i = 0; i < stack.size(); ++i) {
			stack.get(i).tick(millsec);
		}
		if (!pending.isEmpty() && !hasDialogPoping()) {
			push(pending.remove(0), pendingAnimated.remove(0));
		}
	}

	public synchronized void commit(Engine engine, RenderQueueManager queue) {
		for (int i = 0; i < stack.size(); ++i) {
			stack.get(i).commit(engine, queue);
		}
	}

	public synchronized boolean hasDialogPoping() {
		for (int i = 0; i < stack.size(); ++i) {
			if (stack.get(i).isPoping())
				return true;
		}
		return false;
	}

	public synchronized void clearDialogs() {
		stack.clear();
		pending.clear();
		pendingAnimated.clear();
	}

	public synchronized boolean isDialogInStack(int id) {
		return indexOf(stack, id) >= 0;
	}

	public synchronized boolean isDialogInPendingArray(int id) {
		return indexOf(pending, id) >= 0;
	}

	/**
	 * A dialog shown again while still stacked or pending (it was dismissing) leaves its old
	 * place first.
	 */
	public synchronized void showDialog(IDialog dialog, boolean animated) {
		dismiss(dialog.getDialogId());
		if (hasDialogPoping()) {
			pending.add(dialog);
			pendingAnimated.add(animated);
		} else {
			push(dialog, animated);
		}
	}

	public synchronized void dismiss(int id) {
		int i = indexOf(stack, id);
		if (i >= 0)
			stack.remove(i);
		i = indexOf(pending, id);
		if (i >= 0) {
			pending.remove(i);
			pendingAnimated.remove(i);
		}
	}

	private void push(IDialog dialog, boolean animated) {
		stack.add(dialog);
		dialog.onShow(animated);
	}

	private static int indexOf(ArrayList<IDialog> list, int id) {
		for (int i = 0; i < list.size(); ++i) {
			if (list.get(i).getDialogId() == id)
				return i;
		}
		return -1;
	}
}
