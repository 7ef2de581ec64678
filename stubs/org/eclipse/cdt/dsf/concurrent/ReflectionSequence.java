/*
 * Stand-in for CDT's DSF (not served): a sequence whose steps are its public methods taking a
 * RequestMonitor and marked @Execute, run in the order getExecutionOrder(GROUP_TOP_LEVEL) names them.
 */
package org.eclipse.cdt.dsf.concurrent;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.concurrent.Executor;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public abstract class ReflectionSequence extends Sequence {
	public static final String GROUP_TOP_LEVEL = "GROUP_TOP_LEVEL"; //$NON-NLS-1$

	/** Marks a method as a step of the sequence. */
	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.METHOD)
	public @interface Execute {
	}

	public ReflectionSequence(Executor executor, RequestMonitor rm) {
		super(executor, rm);
	}

	/** The names of the steps of a group, in order. */
	protected abstract String[] getExecutionOrder(String group);

	@Override
	protected Step[] getSteps() {
		String[] names = getExecutionOrder(GROUP_TOP_LEVEL);
		Step[] steps = new Step[names.length];
		for (int i = 0; i < names.length; i++) {
			final String name = names[i];
			steps[i] = new Step() {
				@Override
				public void execute(RequestMonitor rm) {
					try {
						Method method = ReflectionSequence.this.getClass().getMethod(name, RequestMonitor.class);
						if (!method.isAnnotationPresent(Execute.class)) {
							throw new NoSuchMethodException(name);
						}
						method.invoke(ReflectionSequence.this, rm);
					} catch (InvocationTargetException e) {
						rm.setStatus(new Status(IStatus.ERROR, "org.eclipse.cdt.dsf", "Step " + name + " failed", e.getCause())); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
						rm.done();
					} catch (ReflectiveOperationException e) {
						rm.setStatus(new Status(IStatus.ERROR, "org.eclipse.cdt.dsf", "No step " + name, e)); //$NON-NLS-1$ //$NON-NLS-2$
						rm.done();
					}
				}
			};
		}
		return steps;
	}
}
