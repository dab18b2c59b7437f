/*
 * Declares operations of one record type, all throwing Exception: init, an insert, no-argument
 * forms of get, update and delete, two selectD014 forms returning a Collection, two void
 * selectByWhere forms, and toHistory.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by tsdt and an int tsrf.
 */
public interface D014Bean {
	
	public  void  	init()throws Exception;
	public  void  	getD014()throws Exception;
	public  void  	getD014(String tsdt,int tsrf)throws Exception;
	public  Collection selectD014()throws Exception;
	public  Collection selectD014(String where)throws Exception;
	public 	void  	insertD014()throws Exception;
	public 	void  	updateD014()throws Exception;
	public 	void  	updateD014(String tsdt,int tsrf)throws Exception;
	public 	void  	deleteD014()throws Exception;
	public 	void  	deleteD014(String tsdt,int tsrf)throws Exception;
	public  void 	toHistory()throws Exception;
	public  void 	selectByWhere()throws Exception;
	public  void 	selectByWhere(String where)throws Exception;
}
