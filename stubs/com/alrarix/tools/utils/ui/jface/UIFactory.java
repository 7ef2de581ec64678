/*
 * Stand-in for the maker's UI utility plug-in (not served): builds SWT controls into a stack of
 * parents, and static helpers for their grid layout data, enablement and callbacks.
 */
package com.alrarix.tools.utils.ui.jface;

import com.alrarix.tools.utils.collect.Block;
import com.google.common.primitives.Primitives;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.Supplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class UIFactory {
	/** Runs nothing: a factory built with it only runs each control's own callback. */
	public static final Block<Object> DEFAULT_CALLBACK = value -> {
	};

	private static final String TIED = UIFactory.class.getName() + ".tied"; //$NON-NLS-1$

	private final Deque<Composite> parents = new ArrayDeque<Composite>();
	private final Block<Object> defaultCallback;

	private UIFactory(Composite parent, Block<Object> defaultCallback) {
		parents.push(parent);
		this.defaultCallback = defaultCallback;
	}

	/** A factory adding controls to parent; defaultCallback runs after every control's callback. */
	public static UIFactory on(Composite parent, Block<Object> defaultCallback) {
		return new UIFactory(parent, defaultCallback);
	}

	/** Adds a group with a grid of the given columns; later controls go into it until pop(). */
	public Group groupBox(String text, int columns) {
		Group group = new Group(parents.peek(), SWT.NONE);
		group.setText(text);
		group.setLayout(new GridLayout(columns, false));
		parents.push(group);
		return group;
	}

	/** Returns to the parent used before the last groupBox. */
	public void pop() {
		parents.pop();
	}

	public Label label(String text) {
		Label label = new Label(parents.peek(), SWT.NONE);
		label.setText(text);
		return label;
	}

	/** A check box; the callback gets its selection as a Boolean. */
	public Button checkbox(String text, boolean selected, Block<Object> callback) {
		final Button button = new Button(parents.peek(), SWT.CHECK);
		button.setText(text);
		button.setSelection(selected);
		button.addListener(SWT.Selection, call(callback, () -> button.getSelection()));
		return button;
	}

	/** A single-line text field; the callback gets its text on every change. */
	public Text text(String text, Block<Object> callback) {
		final Text field = new Text(parents.peek(), SWT.SINGLE | SWT.BORDER);
		field.setText(text);
		field.addListener(SWT.Modify, call(callback, () -> field.getText()));
		return field;
	}

	/** A push button; the callback gets null. */
	public Button button(String text, Block<Object> callback) {
		Button button = new Button(parents.peek(), SWT.PUSH);
		button.setText(text);
		button.addListener(SWT.Selection, call(callback, () -> null));
		return button;
	}

	private Listener call(Block<Object> callback, Supplier<Object> value) {
		return event -> {
			Object v = value.get();
			callback.apply(v);
			defaultCallback.apply(v);
		};
	}

	/**
	 * A block calling the named method of target, declared in its class or a superclass, by
	 * reflection. With one argument type the method gets the block's value, else no argument.
	 */
	public static Block<Object> callback(final Object target, String methodName, Class<?>... argTypes) {
		final Method method = findMethod(target.getClass(), methodName, argTypes);
		method.setAccessible(true);
		return value -> {
			try {
				method.invoke(target, argTypes.length == 0 ? new Object[0] : new Object[] { value });
			} catch (InvocationTargetException e) {
				throw new RuntimeException(e.getCause());
			} catch (IllegalAccessException e) {
				throw new RuntimeException(e);
			}
		};
	}

	private static Method findMethod(Class<?> type, String name, Class<?>[] argTypes) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				Class<?>[] params = m.getParameterTypes();
				if (m.getName().equals(name) && params.length == argTypes.length && (params.length == 0
						|| Primitives.wrap(params[0]).isAssignableFrom(Primitives.wrap(argTypes[0])))) {
					return m;
				}
			}
		}
		throw new IllegalArgumentException("No method " + name + " in " + type.getName()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	private static GridData gridData(Control control) {
		if (!(control.getLayoutData() instanceof GridData)) {
			control.setLayoutData(new GridData());
		}
		return (GridData) control.getLayoutData();
	}

	/** Lets the control fill and grab the free width of its grid cell. */
	public static Control hfill(Control control) {
		GridData data = gridData(control);
		data.horizontalAlignment = SWT.FILL;
		data.grabExcessHorizontalSpace = true;
		return control;
	}

	public static Control span(int columns, Control control) {
		gridData(control).horizontalSpan = columns;
		return control;
	}

	public static void leftIndent(Control control, int indent) {
		gridData(control).horizontalIndent = indent;
	}

	/** Sets the spacing of the composite's grid; -1 keeps a value. */
	public static void spacing(Control composite, int horizontal, int vertical) {
		GridLayout layout = (GridLayout) ((Composite) composite).getLayout();
		if (horizontal >= 0) {
			layout.horizontalSpacing = horizontal;
		}
		if (vertical >= 0) {
			layout.verticalSpacing = vertical;
		}
	}

	/** The controls are disabled while the check box is selected, and enabled otherwise. */
	public static void tieDisablement(final Button checkbox, Control... controls) {
		checkbox.setData(TIED, controls);
		checkbox.addListener(SWT.Selection, event -> updateEnablement(checkbox));
		updateEnablement(checkbox);
	}

	/** Applies the check box's selection to the controls tied to it. */
	public static void updateEnablement(Button checkbox) {
		for (Control control : (Control[]) checkbox.getData(TIED)) {
			control.setEnabled(!checkbox.getSelection());
		}
	}
}
