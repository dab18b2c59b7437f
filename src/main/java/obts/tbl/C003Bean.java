/*
 * Declares operations on one record type, each declaring throws Exception: init, an insert, two
 * selectC003 forms returning a Collection, two selectByWhere forms that return nothing, and
 * toHistory, alongside the no-argument forms of get, update and delete.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by tsdt and an int tsrf.
 */
public interface C003Bean {
	
	public  void  	init()throws Exception;
	public  void  	getC003()throws Exception;
	public  void  	getC003(String tsdt,int tsrf)throws Exception;
	public  Collection selectC003()throws Exception;
	public  Collection selectC003(String where)throws Exception;
	public 	void  	insertC003()throws Exception;
	public 	void  	updateC003()throws Exception;
	public 	void  	updateC003(String tsdt,int tsrf)throws Exception;
	public 	void  	deleteC003()throws Exception;
	public 	void  	deleteC003(String tsdt,int tsrf)throws Exception;
	public  void 	selectByWhere()throws Exception;
	public  void 	selectByWhere(String where)throws Exception;
	public  void 	toHistory()throws Exception;
}
