/*
 * Declares operations on one record type whose get, update and delete each come in a no-argument
 * form and a form taking acct. Other members return a String looked up from acct or from cuno,
 * acit and cyno, while buildMac returns a String and checkMac and autoCheckMac return nothing.
 * Every member declares throws Exception.
 */
package obts.tbl;

import java.util.Collection;

public interface D003Bean {
	
	public  void  	init()throws Exception;
	public  void  	getD003()throws Exception;
	public  void  	getD003(String acct)throws Exception;
	public  Collection selectD003()throws Exception;
	public  Collection selectD003(String where)throws Exception;
	public 	void  	insertD003()throws Exception;
	public 	void  	updateD003()throws Exception;
	public 	void  	updateD003(String acct)throws Exception;
	public 	void  	deleteD003()throws Exception;
	public 	void  	deleteD003(String acct)throws Exception;
	public  String  getCynoByAcct(String acct)throws Exception;
	public  String  getCunoByAcct(String acct)throws Exception;
	public  String  getCunmByAcct(String acct)throws Exception;
	/**
	 * Takes acct, a double tsam, amcd and comm, and returns a double.
	 */
	public  double updateAcbl(String acct,double tsam,String amcd,String comm)throws Exception;
	public 	void  updateSvntByCuno(String cuno,String svnt)throws Exception;
	public  String getAcctByCunoAcitCyno(String cuno,String acit,String cyno)throws Exception;
	public  void  selectAcblByCunoAcitCyno(String cuno,String acit,String cyno)throws Exception;
	/**
	 * Both addD003 overloads, with and without acct, return a String, unlike insertD003, which
	 * returns nothing.
	 */
	public  String addD003()throws Exception;
	public  String addD003(String acct)throws Exception;
	public  String buildAcct(String cuno)throws Exception;
	/**
	 * Takes five String parameters in one fixed order; a swapped argument still compiles, so
	 * callers must pass fg29, acit, cyno, tsbr and ebno in exactly this order.
	 */
	public  void  addD003ByInside(String fg29,String acit,String cyno,String tsbr,String ebno)throws Exception;
	/**
	 * tsam1 and tsam2 are doubles.
	 */
	public  void  selectByUscdCynoTsam1Tsam2(String uscd,String cyno,double tsam1,double tsam2)throws Exception;
	public 	void  selectByWhere()throws Exception;
	public 	void  selectByWhere(String where)throws Exception;
	public 	String buildMac() throws Exception;
	public 	void  checkMac()throws Exception;
	public 	void  autoCheckMac()throws Exception;
}
