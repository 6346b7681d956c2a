package com.privalor.basket.util;

import com.privalor.basket.math.Matrix;

import java.util.ArrayList;

/**
 * A stack of matrices whose bottom starts as identity. push() copies the top, so changes to the
 * new top are undone by pop(). Matrices are kept for reuse once made.
 */
public class MatrixStack {
	private ArrayList<Matrix> stack = new ArrayList<Matrix>();
	private int top = 0;

	public MatrixStack() {
		Matrix bottom = new Matrix();
		bottom.loadIdentity();
		stack.add(bottom);
	}

	public Matrix top() {
		return stack.get(top);
	}

	public void push() {
		if (top + 1 == stack.size())
			stack.add(new Matrix());
		stack.get(top).copyTo(stack.get(top + 1));
		top++;
	}

	public void pop() {
		top--;
	}
}
