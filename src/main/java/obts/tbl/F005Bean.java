package obts.tbl;

public interface F005Bean {
	
	public void init() throws Exception;
			
	public void getF005()throws Exception;
	public void getF005(String taccno, int batch)throws Exception;
	public void getAccumulate(String taccno,int txdt ,String function)throws Exception;
	
	public java.util.Collection selectF005()throws Exception;
	public java.util.Collection selectF005(String where)throws Exception;
	
	public void insertF005()throws Exception;
	
	public void updateF005()throws Exception;
	public void updateF005(String taccno, int batch)throws Exception;	
	
	public void deleteF005()throws Exception;
	public void deleteF005(String taccno, int batch)throws Exception;	
	
	public void selectByWhere()throws Exception;
	public void selectByWhere(String where) throws Exception;	
	
	public void addF005() throws Exception;
	
	public void casCheck() throws Exception;
	
	public void responseF005(String TACCNO,int BATCH, String errCode, String errMsg) throws Exception;
	
	/** 
	 * 是否本中心扣账
	 * @param taccno - 转账账号
	 * @param batch - 批次号
	 * @param status - 交易状态
	 * @param errCode - 错误代码
	 * @param errMsg - 错误信息
	 * @throws Exception
	 */
	public void casReversal(String taccno,int batch, String status,int fee, String errCode, String errMsg) throws Exception;
	public void toHistory() throws Exception;

}
