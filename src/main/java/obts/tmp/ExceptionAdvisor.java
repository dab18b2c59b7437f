/*
 * Spring throws advice that logs the message of RuntimeExceptions thrown by advised methods.
 */
package obts.tmp;

import ccas.CLog;

import org.springframework.aop.ThrowsAdvice;

public class ExceptionAdvisor implements ThrowsAdvice {
	public void afterThrowing(RuntimeException re) throws Throwable {
		CLog.writeLog("[Exception] " + re.getMessage());
	}
}
