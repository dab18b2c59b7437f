/*
 * Declares the operations of one record type, all throwing Exception: init, an insert, no-argument
 * and keyed forms of get, update and delete, two selectC007 forms returning a Collection, and two
 * selectByWhere forms returning nothing.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by comm.
 */
public interface C007Bean {
	
	public  void  	init()throws Exception;
	public  void  	getC007()throws Exception;
	public  void  	getC007(String comm)throws Exception;
	public  Collection selectC007()throws Exception;
	public  Collection selectC007(String where)throws Exception;
	public 	void  	insertC007()throws Exception;
	public 	void  	updateC007()throws Exception;
	public 	void  	updateC007(String comm)throws Exception;
	public 	void  	deleteC007()throws Exception;
	public 	void  	deleteC007(String comm)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
}
