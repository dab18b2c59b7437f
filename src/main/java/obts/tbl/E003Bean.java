/*
 * Declares operations of one record type, each throwing Exception: init, an insert, no-argument
 * forms of get, update and delete, selectE003 forms returning a Collection, and selectByWhere
 * forms returning nothing.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Keyed by tsb2, and getName returns a String for a tsb2.
 */
public interface E003Bean {
	
	public  void  	init()throws Exception;
	public  void  	getE003()throws Exception;
	public  void  	getE003(String tsb2)throws Exception;
	public  Collection selectE003()throws Exception;
	public  Collection selectE003(String where)throws Exception;
	public 	void  	insertE003()throws Exception;
	public 	void  	updateE003()throws Exception;
	public 	void  	updateE003(String tsb2)throws Exception;
	public 	void  	deleteE003()throws Exception;
	public 	void  	deleteE003(String tsb2)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
	public 	String 	getName(String tsb2)throws Exception;

}
