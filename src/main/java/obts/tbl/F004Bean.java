package obts.tbl;

public interface F004Bean {
	
	public void init() throws Exception;
			
	public void getF004()throws Exception;
	public void getF004(String tsdt, int tsrf)throws Exception;	
	public void getF004byTsstStno(String tsst, String stno) throws Exception;
	
	public void getF004byTsstStnoEdnoTsb2(String tsst, String stno, String edno, String tsb2) throws Exception;
	
	public java.util.Collection selectF004()throws Exception;
	public java.util.Collection selectF004(String where)throws Exception;
	
	public void addF004() throws Exception;
	
	public void insertF004() throws Exception;
	
	public void updateF004()throws Exception;
	public void updateF004(String tsdt, int tsrf)throws Exception;	
	
	public void deleteF004()throws Exception;
	public void deleteF004(String tsdt, int tsrf)throws Exception;	
	
	public void selectByWhere()throws Exception;
	public void selectByWhere(String where) throws Exception;
	
	/**
	 * 按天计算某张卡从某天累计金额
	 * @param cdno - 完整卡号
	 * @param cyno - 币种
	 * @param tsb21 - 交易类型
	 * @param tsb22 - 交易类型，可空
	 * @param tsb23 - 交易类型，可空
	 * @return
	 * @throws Exception
	 */
	public double statDay(String cdno,String cyno,String tsb21,String tsb22, String tsb23) throws Exception;
	
	/**
	 * 按天累计某卡从某天的累计金额，无条件
	 * 单纯根据 CARDNUM, 和日期累计
	 * @param cdno - 完整的卡号
	 * @param cyno - 币种
	 * @param tsb21 - 交易类型
	 * @param tsb22 - 交易类型，可空
	 * @return
	 * @throws Exception
	 */

	public double statDay(String cdno,String cyno,String tsb21,String tsb22) throws Exception;
	
	/**
	 * 按天累计卡户从某天开始的累计金额
	 * @param cdno - 完整卡号
	 * @param cyno - 币种
	 * @param tsb2 - 交易类型
	 * @return - 累计金额
	 * @throws Exception
	 */
	
	public double statDay(String cdno, String cyno, String tsb2) throws Exception;
	
	/**
	 * 按月累计 卡户从某月开始累计
	 * @param cdno - 完整卡号
	 * @param cyno - 币种
	 * @param tsb21 - 交易类型
	 * @param tsb22 - 交易类型，可空
	 * @param tsb23 - 交易类型，可空
	 * @return - 累计金额
	 * @throws Exception
	 */
	public double statMonth(String cdno, String cyno, String tsb21, String tsb22, String tsb23) throws Exception;
	
	/**
	 * 按月累计卡户从某日开始的累计金额
	 * @return - 累计金额
	 * @throws Exception
	 */
	public double statMonth(String cdno, String cyno, String tsb2) throws Exception;
	
	/**
	 * 按月累计，从某个月开始累计
	 * @param cdno - 完整卡号
	 * @param cyno - 币种
	 * @param tsb21 - 交易类型
	 * @param tsb22 - 交易类型，可空
	 * @return - 累计值
	 */
	
	public double statMonth(String cdno,String cyno,String tsb21,String tsb22) throws Exception;
	
	
	public void responseF004(String tsdt,int tsrf, String smmd, String otcd) throws Exception;
	
	
}
