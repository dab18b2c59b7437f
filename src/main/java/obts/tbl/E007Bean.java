/*
 * Declares operations of one record type, all throwing Exception: init, an insert, no-argument
 * forms of get, update and delete, selectE007 forms returning a Collection, and selectByWhere
 * forms returning nothing.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by tmid.
 */
public interface E007Bean {
	
	public  void  	init()throws Exception;
	public  void  	getE007()throws Exception;
	public  void  	getE007(String tmid)throws Exception;
	public  Collection selectE007()throws Exception;
	public  Collection selectE007(String where)throws Exception;
	public 	void  	insertE007()throws Exception;
	public 	void  	updateE007()throws Exception;
	public 	void  	updateE007(String tmid)throws Exception;
	public 	void  	deleteE007()throws Exception;
	public 	void  	deleteE007(String tmid)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
}
