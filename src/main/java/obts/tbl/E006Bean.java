/*
 * Declares operations of one record type, all throwing Exception: init, an insert, no-argument
 * forms of get, update and delete, selectE006 forms returning a Collection, and selectByWhere
 * forms returning nothing.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by uscd.
 */
public interface E006Bean {
	
	public  void  	init()throws Exception;
	public  void  	getE006()throws Exception;
	public  void  	getE006(String uscd)throws Exception;
	public  Collection selectE006()throws Exception;
	public  Collection selectE006(String where)throws Exception;
	public 	void  	insertE006()throws Exception;
	public 	void  	updateE006()throws Exception;
	public 	void  	updateE006(String uscd)throws Exception;
	public 	void  	deleteE006()throws Exception;
	public 	void  	deleteE006(String uscd)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
}
