/*
 * Spring after-returning advice that logs "[Log-after]" with the target's class and method name
 * once an advised call returns without throwing.
 */
package obts.tmp;

import ccas.CLog;

import java.lang.reflect.Method;

import org.springframework.aop.AfterReturningAdvice;

public class AfterAdvisor implements AfterReturningAdvice {
	public void afterReturning(Object proxy, Method method, Object[] args,
			Object target) throws Throwable {
		CLog.writeLog("[Log-after] " + target.getClass().getName() + "."
				+ method.getName() + "()");
	}
}
