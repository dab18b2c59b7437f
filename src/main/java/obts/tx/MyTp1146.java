/*
 * Manages linked-order records through MyC007Bean for the requesting customer, choosing the
 * operation by bstp. The caller's customer number is resolved first through MyC001Bean and stored
 * in cuno. Branches 01, 04 and 05 load a single record and require its acct to contain that cuno
 * before returning, updating or deleting it. The bean is built over obInterface, so the checks
 * after getC007 read the loaded fields from the request itself. Errors become the request's error
 * code and message instead of propagating.
 */
package obts.tx;

import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyC007Bean;

/**
 * 交易类：关联订单
 */
public class MyTp1146 extends ObtsInterface {

	private static final long serialVersionUID = 1L;
	/**
	 * Set only in branch 04, where it keeps the uploaded values before getC007 loads the stored
	 * record over obInterface.
	 */
	private ObInterface myob = null;

	/**
	 * Constructor
	 * 
	 */
	public MyTp1146() throws Exception {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param ObInterface
	 *            obInterface
	 */
	public MyTp1146(ObInterface obInterface) throws Exception {
		this.obInterface = obInterface;
		init();
	}

	/**
	 * 1.初始化变量
	 */
	public void init() throws Exception {
		if (obInterface.getErcd().length() > 0)
			throw new Exception();
	}

	/**
	 * 2.业务处理 操作标识: 01[查询 bstp=01;] 02[按客户号查询 bstp=02;] 03[增加 bstp=03;]
	 * 04[更新 bstp=04;] 05[删除 bstp=05;]
	 * 
	 **/
	public void start() throws Exception {

		try {

			// 客户账号信息
			MyC001Bean myC001Bean = new MyC001Bean(obInterface);
			// Later branches use cuno both for the ownership test and as the account key.
			obInterface.setCuno(myC001Bean.getCuno(obInterface.getIdtp(),
				obInterface.getAcct()));

			MyC007Bean myC007Bean = new MyC007Bean(obInterface);

			if (obInterface.getBstp().equals("01")) {
				// 按交易流水 查询 关联订单

				myC007Bean.getC007();
				// indexOf tests containment, not equality, so acct "A1234" passes for cuno "123";
				// a miss keeps any error already set and adds the owner's full name to the
				// message.
				if (obInterface.getAcct().indexOf(obInterface.getCuno()) < 0) {
					if (obInterface.getErcd().length() == 0)
						obInterface.setErcd(new Exception().getStackTrace()[0]
								.getClassName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getMethodName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getLineNumber());
					if (obInterface.getErmg().length() == 0)
						obInterface.setErmg("结算宝交易按钮["
								+ obInterface.getComm()
								+ "]不属于["
								+ myC001Bean
										.getFullCunm(obInterface.getCuno())
								+ "],error!");
					myC007Bean = null;
					myC001Bean = null;
					throw new Exception();
				}
				// opdt takes the request date in the loaded result.
				obInterface.setOpdt(obInterface.getTsdt());
				// name3 is filled with the name of the customer who owns acct2.
				obInterface.setName3(myC001Bean.getCunm(obInterface.getAcct2())); // 关联订单所属客户
			} else if (obInterface.getBstp().equals("02")) {
				// 02 - 按客户号查询 关联订单
				obInterface.setAcct(obInterface.getCuno());
				myC007Bean.selectByWhere();
			} else if (obInterface.getBstp().equals("03")) {
				// 增加 关联订单
				obInterface.setAcct(obInterface.getCuno());
				// acct2 arrives as the seller's certificate number and is resolved with id type M
				// into the seller's customer number.
				obInterface.setAcct2(myC001Bean.getCuno("M", obInterface
						.getAcct2())); // 根据卖家证件号获取卖家账号
				// The new record's key is the request date as text followed by tsrf; tsdt 1 and
				// tsrf "R9" give "1R9".
				obInterface.setComm(String.valueOf(obInterface.getTsdt())
						+ obInterface.getTsrf());

				myC007Bean.insertC007();
			} else if (obInterface.getBstp().equals("04")) {
				// 04 - 以上传内容更新关联订单
				myob = (ObInterface) obInterface.clone();

				myC007Bean.getC007();
				if (obInterface.getAcct().indexOf(obInterface.getCuno()) < 0) {
					if (obInterface.getErcd().length() == 0)
						obInterface.setErcd(new Exception().getStackTrace()[0]
								.getClassName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getMethodName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getLineNumber());
					if (obInterface.getErmg().length() == 0)
						obInterface.setErmg("结算宝交易按钮["
								+ obInterface.getComm()
								+ "]不属于["
								+ myC001Bean
										.getFullCunm(obInterface.getCuno())
								+ "],error!");
					myC007Bean = null;
					myC001Bean = null;
					throw new Exception();
				}
				// Only the fields copied below take the uploaded values, and every other field
				// keeps what getC007 loaded.
				obInterface.setDbnm(myob.getDbnm());
				obInterface.setClnm(myob.getClnm()); // 交易说明
				obInterface.setClnm1(myob.getClnm1()); // 交易描述
				obInterface.setTsam1(myob.getTsam1());
				obInterface.setTsam4(myob.getTsam4());
				obInterface.setTsam7(myob.getTsam7());
				// 若原币种类型相同，则手续费为零
				if (myob.getCdtp1().equals(myob.getCdtp2())) {
					myob.setTsam8(0);
					obInterface.setTsam8(myob.getTsam8());
				} else {
					obInterface.setTsam8(myob.getTsam8()); // 手续费
				}
				obInterface.setCdtp1(myob.getCdtp1()); // 币种
				obInterface.setCdtp2(myob.getCdtp2()); // 币种转换
				obInterface.setCust1(myob.getCust1());
				obInterface.setTatp(myob.getTatp());
				obInterface.setAmcd(myob.getAmcd()); // 金额类型
				myC007Bean.updateC007();
			} else if (obInterface.getBstp().equals("05")) {
				// A record is deleted only after it passes the same ownership test as the lookup.
				myC007Bean.getC007();
				if (obInterface.getAcct().indexOf(obInterface.getCuno()) < 0) {
					if (obInterface.getErcd().length() == 0)
						obInterface.setErcd(new Exception().getStackTrace()[0]
								.getClassName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getMethodName()
								+ ":"
								+ new Exception().getStackTrace()[0]
										.getLineNumber());
					if (obInterface.getErmg().length() == 0)
						obInterface.setErmg("结算宝交易按钮["
								+ obInterface.getComm()
								+ "]不属于["
								+ myC001Bean
										.getFullCunm(obInterface.getCuno())
								+ "],error!");
					myC007Bean = null;
					myC001Bean = null;
					throw new Exception();
				}
				myC007Bean.deleteC007();
			}

			myC007Bean = null;
			myC001Bean = null;

		} catch (Exception e) {
			// myob is null outside branch 04, so this copy can apply only to errors raised there.
			if (myob != null && myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog("执行tranx code["
					+ new Exception().getStackTrace()[0].getClassName()
					+ "],error!");
			if (obInterface.getErcd().length() == 0) {
				obInterface.setErcd(new Exception().getStackTrace()[0]
						.getClassName()
						+ ":"
						+ new Exception().getStackTrace()[0].getMethodName()
						+ ":"
						+ new Exception().getStackTrace()[0].getLineNumber());
			}
			if (obInterface.getErmg().length() == 0) {
				obInterface.setErmg("执行tranx code["
						+ new Exception().getStackTrace()[0].getClassName()
						+ "],error!");
			}
		}

	}

}
