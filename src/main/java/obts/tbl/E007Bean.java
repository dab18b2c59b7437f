package obts.tbl;

import java.util.Collection;

/**
 * Get, update and delete are keyed by term.
 */
public interface E007Bean {
	
	public  void  	init()throws Exception;
	public  void  	getE007()throws Exception;
	public  void  	getE007(String term)throws Exception;
	public  Collection selectE007()throws Exception;
	public  Collection selectE007(String where)throws Exception;
	public 	void  	insertE007()throws Exception;
	public 	void  	updateE007()throws Exception;
	public 	void  	updateE007(String term)throws Exception;
	public 	void  	deleteE007()throws Exception;
	public 	void  	deleteE007(String term)throws Exception;
	public 	void  	selectByWhere()throws Exception;
	public 	void  	selectByWhere(String where)throws Exception;
}
