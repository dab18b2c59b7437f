/*
 * Declares the operations callers invoke on one record type, every one able to throw Exception:
 * init, an insert, a no-argument and a where-string select that both return a Collection, and two
 * void members taking uscd and cust, one of them also taking cdtp.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete take acct and cdtp.
 */
public interface B007Bean {
	public  void  init()throws Exception;
	public  void  getB007()throws Exception;
	public  void  getB007(String acct,String cdtp)throws Exception;
	public  Collection selectB007()throws Exception;
	public  Collection selectB007(String where)throws Exception;
	public 	void  insertB007()throws Exception;
	public 	void  updateB007()throws Exception;
	public 	void  updateB007(String acct,String cdtp)throws Exception;
	public 	void  deleteB007()throws Exception;
	public 	void  deleteB007(String acct,String cdtp)throws Exception;
	public 	void  checkCdtpByUscd(String uscd,String cust,String cdtp) throws Exception;
	public 	void  selectCdtpByUscdCust(String uscd,String cust) throws Exception;
}
