/*
 * Declares operations of one record type, all throwing Exception: init, an insert,
 * Collection-returning selects, three addD018 overloads and toHistory.
 */
package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by tsdt and an int tsrf.
 */
public interface D018Bean {
	
	public  void  	init()throws Exception;
	public  void  	getD018()throws Exception;
	public  void  	getD018(String tsdt,int tsrf)throws Exception;
	public  Collection selectD018()throws Exception;
	public  Collection selectD018(String where)throws Exception;
	public 	void  	insertD018()throws Exception;
	public 	void  	updateD018()throws Exception;
	public 	void  	updateD018(String tsdt,int tsrf)throws Exception;
	public 	void  	deleteD018()throws Exception;
	public 	void  	deleteD018(String tsdt,int tsrf)throws Exception;
	public  void  addD018()throws Exception;
	/**
	 * The two bag overloads differ only in parameter type, byte[] or String, so a call passing a
	 * bare null literal is ambiguous and needs a cast to compile.
	 */
	public  void  addD018(byte[] bag)throws Exception;
	public  void  addD018(String bag)throws Exception;
	public  void  	toHistory()throws Exception;
}
