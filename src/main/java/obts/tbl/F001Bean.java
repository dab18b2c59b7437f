/*
 * Declares the F001 card-record operations: init, lookup by tsdt and tsrf, by cdno alone, or by
 * cdtp with cdno, collection and where-clause queries, insert, and update and delete keyed by tsdt
 * and tsrf, each able to throw Exception.
 */
package obts.tbl;

/**
 * F001 卡信息业务接口
 *
 */
public interface F001Bean {
	
	public void init() throws Exception;
			
	public void getF001()throws Exception;
	public void getF001(String tsdt, int tsrf)throws Exception;
	//int 4省略
	public void getF001(String cdno)throws Exception;
	public void getF001(String cdtp,String cdno)throws Exception;
	
	public java.util.Collection selectF001()throws Exception;
	public java.util.Collection selectF001(String where)throws Exception;
	
	public void insertF001()throws Exception;
	
	public void updateF001()throws Exception;
	public void updateF001(String tsdt, int tsrf)throws Exception;	
	
	public void deleteF001()throws Exception;
	public void deleteF001(String tsdt, int tsrf)throws Exception;	
	
	public void selectByWhere()throws Exception;
	public void selectByWhere(String where) throws Exception;
}
