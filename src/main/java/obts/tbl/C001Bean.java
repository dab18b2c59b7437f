/*
 * Declares operations on one record type. Besides the keyed get, update and delete, it offers
 * lookups that return a single String, double or int from cuno, uscd, fptl or idtp inputs, members
 * taking tspw, and where-string selects. Every member declares throws Exception, so any call may
 * fail with a checked exception.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get takes cuno alone or idtp with idno, while update and delete take cuno.
 */
public interface C001Bean {
	
	public  void  	init()throws Exception;
	public  void  	getC001(String cuno)throws Exception;
	public  void  	getC001(String idtp,String idno)throws Exception;
	public  Collection selectC001()throws Exception;
	public  Collection selectC001(String where)throws Exception;
	public 	void  	insertC001()throws Exception;
	public 	void  	updateC001()throws Exception;
	public 	void  	updateC001(String cuno)throws Exception;
	public 	void  	deleteC001()throws Exception;
	public 	void  	deleteC001(String cuno)throws Exception;

	/**
	 * One form takes no argument and one takes idtp and acct; both return a String.
	 */
	public  String getCuno()throws Exception;
	public  String getCuno(String idtp,String acct)throws Exception;
	public  String getCunoByUscd(String uscd)throws Exception;
	public  String getIdno(String cuno)throws Exception;
	public  String getLnca(String cuno)throws Exception;
	public  String getCunm(String cuno)throws Exception;
	public  String getFullCunm(String cuno)throws Exception;
	public  String getFullCunmbyFptl(String fptl)throws Exception;
	public  String getUscd(String cuno)throws Exception;
	/**
	 * The two double lookups return a primitive, so they cannot report a missing value as null; an
	 * implementation must return a number or throw.
	 */
	public  double getRgfn(String cuno)throws Exception;
	public  double getMnsi(String cuno)throws Exception;
	public  void  checkTspw(String cuno,String tspw,String bstp)throws Exception;
	public  void selectAcct()throws Exception;
	public  void  dealTspw(String cuno)throws Exception;
	/**
	 * Unlike insertC001, which returns nothing, this returns a String.
	 */
	public  String addC001()throws Exception;
	public  void selectByWhere()throws Exception;
	public  void selectByWhere(String where)throws Exception;
	
	/**
	 * The only member here that returns an int.
	 */
	public  int statMntiByUscd(String uscd)throws Exception;
	public  void selectByUscdTelvSxcd(String uscd, String telv, String sxcd)throws Exception;

	public  void  checkByIdtpIdno(String idtp,String idno)throws Exception;

}
