/*
 * Declares operations of one record type, all throwing Exception: init, an insert, no-argument
 * forms of get, update and delete, two selectE009 forms returning a Collection, and two
 * selectByWhere forms returning nothing.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by tmid and iiac.
 */
public interface E009Bean {
	
	public  void  	init()throws Exception;
	public  void  	getE009()throws Exception;
	public  void  	getE009(String tmid,String iiac)throws Exception;
	public  Collection selectE009()throws Exception;
	public  Collection selectE009(String where)throws Exception;
	public 	void  	insertE009()throws Exception;
	public 	void  	updateE009()throws Exception;
	public 	void  	updateE009(String tmid,String iiac)throws Exception;
	public 	void  	deleteE009()throws Exception;
	public 	void  	deleteE009(String tmid,String iiac)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
}
