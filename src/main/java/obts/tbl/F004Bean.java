package obts.tbl;

public interface F004Bean {
	
	public void init() throws Exception;
			
	public void getF004()throws Exception;
	public void getF004(String CARDNUM, int POSCS)throws Exception;	
	public void getF004byTsstStno(String termNo, String batch) throws Exception;
	
	public void getF004byTsstStnoEdnoTsb2(String termNo, String ednoStr, String tsb2, String batch) throws Exception;
	
	public java.util.Collection selectF004()throws Exception;
	public java.util.Collection selectF004(String where)throws Exception;
	
	public void addF004() throws Exception;
	
	public void insertF004() throws Exception;
	
	public void updateF004()throws Exception;
	public void updateF004(String CARDNUM, int POSCS)throws Exception;	
	
	public void deleteF004()throws Exception;
	public void deleteF004(String CARDNUM, int POSCS)throws Exception;	
	
	public void selectByWhere()throws Exception;
	public void selectByWhere(String where) throws Exception;
	
	/**
	 * 按天计算某张卡从某天累计金额
	 * @param cardNumber - 完整卡号
	 * @param cardnumState - 卡户状态
	 * @param fromDay - 起始日期开始
	 * @param substr - 截取日期字段的起始位
	 * @param length - 截取字符串的长度
	 * @return
	 * @throws Exception
	 */
	public double statDay(String cardNumber,String fromDay,String cardnumState,String substr, String length) throws Exception;
	
	/**
	 * 按天累计某卡从某天的累计金额，无条件
	 * 单纯根据 CARDNUM, 和日期累计
	 * @param cardNumber - 完整的卡号
	 * @param fromDay - 截取Fday的日期，从fromDay到终点
	 * @param substr - String Fday = substr(0,fromDay.length
	 * @param length - 长度
	 * @return
	 * @throws Exception
	 */

	public double statDay(String cardNumber,String fromDay,String substr,String length) throws Exception;
	
	/**
	 * 按天累计卡户从某天开始的累计金额
	 * @param cardnumSimple - 卡户的简化卡号
	 * @param cardnumState - 接F001.cardnum，0-充值，1-消费，2-扣月租，3-抵值，4-挂失
	 * @param fday - 从某日开始累计，前4位yyyy
	 * @return - 累计金额
	 * @throws Exception
	 */
	
	public double statDay(String cardnumSimple, String cardnumState, String fday) throws Exception;
	
	/**
	 * 按月累计 卡户从某月开始累计
	 * @param cardnumSimple - 卡户的简化卡号
	 * @param fday - 从某日开始累计，前4位yyyy
	 * @param fmonth - 从某日开始累计，5-6位mm
	 * @param fndate - 从某日开始累计 7-8位dd
	 * @param reverse - 累计反冲正交易 1-是，0-非
	 * @return - 累计金额
	 * @throws Exception
	 */
	public double statMonth(String cardnumSimple, String fday, String fmonth, String fndate, String reverse) throws Exception;
	
	/**
	 * 按月累计卡户从某日开始的累计金额
	 * @return - 累计金额
	 * @throws Exception
	 */
	public double statMonth(String cardnumSimple, String fday, String reverse) throws Exception;
	
	/**
	 * 按月累计，从某个月开始累计
	 * @param cardnumSimple - 卡号简化信息，去除第9位，最后一位校验码
	 * @param fdate - 开始日期，8位，形式如 2005年2月6日，写20050206
	 * @param substr - 累计字符串的起始位置 4-从2005年开始      6-从200502开始   
	 * @param len - 累计字符串的长度    4-一年    6-半年
	 * @return - 累计值
	 */
	
	public double statMonth(String cardnumSimple,String fdate,String substr,String len) throws Exception;
	
	
	public void responseF004(String CARDNUM,int POSCS, String errCode, String errMsg) throws Exception;
	
	
}
