/*
 * Declares the F005 record operations: get, update and delete with no arguments or keyed by tsdt
 * and tsrf, collection and where-clause queries, insert and addF005, plus casCheck, responseF005,
 * casReversal and toHistory steps.
 */
package obts.tbl;

public interface F005Bean {
	
	public void init() throws Exception;
			
	public void getF005()throws Exception;
	public void getF005(String tsdt, int tsrf)throws Exception;
	/**
	 * Unlike the record lookups, getAccumulate is keyed by uscd, an int num and cyno; like getF005
	 * it returns void, so any result has to come back through the implementation's own state.
	 */
	public void getAccumulate(String uscd,int num ,String cyno)throws Exception;
	
	public java.util.Collection selectF005()throws Exception;
	public java.util.Collection selectF005(String where)throws Exception;
	
	public void insertF005()throws Exception;
	
	public void updateF005()throws Exception;
	public void updateF005(String tsdt, int tsrf)throws Exception;	
	
	public void deleteF005()throws Exception;
	public void deleteF005(String tsdt, int tsrf)throws Exception;	
	
	public void selectByWhere()throws Exception;
	public void selectByWhere(String where) throws Exception;	
	
	public void addF005() throws Exception;
	
	public void casCheck() throws Exception;
	
	public void responseF005(String tsdt,int tsrf, String smmd, String otcd) throws Exception;
	
	/** 
	 * 是否本中心扣账
	 * @param tsdt - 交易日期
	 * @param tsrf - 交易流水号
	 * @param tsdt1 - 原交易日期
	 * @param smmd - 响应码
	 * @param otcd - 返回码
	 * @throws Exception
	 */
	public void casReversal(String tsdt,int tsrf, String tsdt1,int tsrf1, String smmd, String otcd) throws Exception;
	public void toHistory() throws Exception;

}
