/*
 * Declares operations of one record type, all throwing Exception: init, an insert, no-argument
 * forms of get, update and delete, selectD013 forms returning a Collection, selectByWhere forms
 * returning nothing, and toHistory.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by cdno.
 */
public interface D013Bean {
	
	public  void  	init()throws Exception;
	public  void  	getD013()throws Exception;
	public  void  	getD013(String cdno)throws Exception;
	public  Collection selectD013()throws Exception;
	public  Collection selectD013(String where)throws Exception;
	public 	void  	insertD013()throws Exception;
	public 	void  	updateD013()throws Exception;
	public 	void  	updateD013(String cdno)throws Exception;
	public 	void  	deleteD013()throws Exception;
	public 	void  	deleteD013(String cdno)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
	public 	void  	toHistory()throws Exception;
}
