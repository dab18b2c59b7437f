/*
 * Spring before advice that logs "[Log-before]" with the target's class and method name ahead of
 * each advised call.
 */
package obts.tmp;

import ccas.CLog;

import java.lang.reflect.Method;

import org.springframework.aop.MethodBeforeAdvice;

public class LogAdvisor implements MethodBeforeAdvice {
	public void before(Method method, Object[] args, Object target)
			throws Throwable {
		CLog.writeLog("[Log-before] " + target.getClass().getName() + "."
				+ method.getName() + "()");
	}
}
