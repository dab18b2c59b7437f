/*
 * Changes one stored trade record according to the business type code bstp. start clones the
 * request into myob and loads the record into that copy through MyC004Bean. It checks that the
 * caller is the record's buyer or seller, runs the branch for bstp, and writes the record once
 * with updateC004 at the end. Branch 01 with state 4, and branches 02 and 04, also send a notice
 * to both parties through MyC006Bean. Any failure is caught and stored as the request's error code
 * and message instead of being rethrown.
 */
package obts.tx;

import ccas.App;
import ccas.CLog;
import ccas.ObInterface;

import obts.core.ObtsInterface;
import obts.tbl.MyC001Bean;
import obts.tbl.MyC004Bean;
import obts.tbl.MyC006Bean;
import obts.tbl.MyP019Bean;

/**
 * 交易类：修改交易流水状态
 */
public class MyTp1142 extends ObtsInterface {

	private static final long serialVersionUID = 1L;
	/**
	 * Working copy of the request that receives the stored record and the edits; the catch block
	 * copies an error code it carries back to the request.
	 */
	private ObInterface myob = null;

	/**
	 * Constructor
	 * 
	 */
	public MyTp1142() throws Exception {
		super();
	}

	/**
	 * Constructor
	 * 
	 * @param ObInterface
	 *            obInterface
	 */
	public MyTp1142(ObInterface obInterface) throws Exception {
		// The inherited request must be set before init, because init reads its error code.
		this.obInterface = obInterface;
		init();
	}

	/**
	 * 1.初始化变量
	 */
	public void init() throws Exception {
		// A request that already holds an error code stops here, so a failed earlier step is not
		// carried on.
		if (obInterface.getErcd().length() > 0)
			throw new Exception();
	}

	/**
	 * 2.业务处理 按bstp处理: 01[更新交易状态] 02[修改交易金额] 03[更新申诉信息]
	 * 04[延长超时时间] 05[更新退出原因] 06[更新客户资金相关信息]
	 */
	public void start() throws Exception {

		try {
			
			// The clone lets the stored record fill myob while the uploaded values stay in
			// obInterface, where the branches below still read them.
			myob = (ObInterface) obInterface.clone();
			// 获取交易流水
			MyC004Bean myC004Bean = new MyC004Bean(myob);
			myC004Bean.getC004(obInterface.getComm());
			// 请求方须是该交易的买家或卖家; 修改金额(02)和延长超时时间(04)只许卖家
			String cuno = new MyC001Bean(obInterface).getCuno(obInterface.getIdtp(), obInterface.getAcct());
			// With cuno equal to the seller acct1, every bstp passes. With cuno equal only to the
			// buyer acct, 02 and 04 are refused. Any other customer is refused.
			if (!cuno.equals(myob.getAcct1()) && (!cuno.equals(myob.getAcct())
					|| obInterface.getBstp().equals("02") || obInterface.getBstp().equals("04"))) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
					+ new Exception().getStackTrace()[0].getMethodName());
				obInterface.setErmg("交易信息表[" + obInterface.getComm() + "]的客户[" + cuno + "]不能做此操作[" + obInterface.getBstp() + "],error!");
				throw new Exception();
			}
			// The stored parties replace the uploaded account, so later clones and the notices use
			// the record's buyer and seller.
			obInterface.setAcct(myob.getAcct()); // 买家账号
			obInterface.setAcct1(myob.getAcct1()); // 卖家账号
			// 买家账号信息
			MyC001Bean myC001Bean = new MyC001Bean(myob);

			// 判断，检查上传的交易状态，是否超过当前状态
			if (obInterface.getBstp().equals("01")) {
			// The range is by character code, so digits, upper-case letters and the symbols
			// between '9' and 'A' all pass; an empty tsst throws here and ends in the generic
			// error from the catch block.
			if(obInterface.getTsst().charAt(0)>'Z' || obInterface.getTsst().charAt(0)<'0') {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
						+ new Exception().getStackTrace()[0].getMethodName());
				obInterface.setErmg("上传的交易状态[" + obInterface.getTsst() + "],error!");
				throw new Exception();
			}
			/* 其他状态 只允许按从小到大的顺序递增 */
			if (myob.getTsst().charAt(0) >= obInterface.getTsst().charAt(0) ) {
				obInterface.setErcd(new Exception().getStackTrace()[0].getClassName() + ":"
					+ new Exception().getStackTrace()[0].getMethodName());
				obInterface.setErmg("交易信息表[" + obInterface.getComm() + "]交易状态已经为[" + myob.getTsst()
					+ "],不能改为[" + obInterface.getTsst() + "],error!");
				throw new Exception();
			}

			// 设置交易状态
			myob.setTsst(obInterface.getTsst());
			if(obInterface.getTsst().charAt(0)=='A'){
				myob.setSpec(obInterface.getName5()); // 更改 流程类别
			}
			if(obInterface.getTsst().charAt(0)=='5'){
				myob.setCdst("0"); // 更改 编码状态
			}
			if(obInterface.getTsst().charAt(0)=='4'){ // 已发货
				myob.setAmcd(obInterface.getAmcd()); //更新客户资金相关信息
				myob.setName(obInterface.getName());
				myob.setCdno(obInterface.getCdno());

				myob.setSpec(obInterface.getName5()); // 更改 流程类别
			}

			// Each state reached stamps its own date and time pair, and states without a pair set
			// none here.
			if(obInterface.getTsst().charAt(0)=='3')
				// 如果是接货 更新时间1
				{myob.setMudt1(obInterface.getTsdt());myob.setTstm1(obInterface.getTstm());}
			if(obInterface.getTsst().charAt(0)=='4')
				// 如果是发货 更新时间2
				{myob.setMudt2(obInterface.getTsdt());myob.setTstm2(obInterface.getTstm());}
			if(obInterface.getTsst().charAt(0)=='5')
				// 如果是到账 更新时间3
				{myob.setMudt3(obInterface.getTsdt());myob.setTstm3(obInterface.getTstm());}

			if(obInterface.getTsst().charAt(0)=='9')
				//如果是取消 更新时间5
				{myob.setMudt5(obInterface.getTsdt());myob.setTstm5(obInterface.getTstm());}

			MyP019Bean myP019Bean = new MyP019Bean(myob);
			// The key is built from T, the record's idtp, the new state and cdst, so cdst set to 0
			// for state 5 above is already part of it.
			myP019Bean.getP019("CLPAY","T"+myob.getIdtp()+myob.getTsst()+myob.getCdst(),"");
			myP019Bean = null;
			//
			// 更新 申诉截止 截止时限
			myob.setMudt6(App.getAddDate(obInterface.getTsdt(),100+Integer.parseInt(myob.getPmv1())));
			myob.setTstm6(obInterface.getTstm()); // 申诉截止 时间戳

			// 已发货时通知买卖双方
			if(obInterface.getTsst().charAt(0)=='4'){ // 已发货
				/* 发送短信 */
				myob = (ObInterface) obInterface.clone();
				MyC006Bean myC006Bean = new MyC006Bean(myob);
				
				// A cdno of two characters or fewer selects the cash wording, and a longer one
				// selects the points wording that names cyno; branches 02 and 04 use the same
				// test.
				if (myob.getCdno().length() <= 2) {
					/* 现金购买 */
					myob.setClnm(myC001Bean.getFullCunm(myob.getAcct1())+ "已发货给" 
						+ myC001Bean.getFullCunm(myob.getAcct())+ ",交易金额:"
						+ myob.getTsam3() + ",交易号:" + myob.getComm() + ",特此通告!");
				} else {
					/* 积分购买 */
					myob.setClnm(myC001Bean.getFullCunm(myob.getAcct1())+ "已发货给" 
						+ myC001Bean.getFullCunm(myob.getAcct())+ ",积分代码:"
						+ myob.getCyno() + ",积分金额:"+ myob.getTsam3() + ",交易号:" 
						+ myob.getComm() + ",特此通告!");
				}
				// The notice is addressed to the buyer acct and the seller acct1.
				myC006Bean.bothAddC006(myob.getAcct(), myob.getAcct1());
			}
			}
			if(obInterface.getBstp().equals("02")){
				// 02- 修改交易金额并通知买卖双方
				myob.setTsam3(obInterface.getTsam3());
				myob.setTsam4(obInterface.getTsam4());
				/* 发送短信 */
				myob = (ObInterface) obInterface.clone();
				MyC006Bean myC006Bean = new MyC006Bean(myob);
				if (myob.getCdno().length() <= 2) {
					/* 现金购买 */
					myob.setClnm("卖家已经修改交易金额:"+ myob.getTsam3() + ",交易号:" 
						+ myob.getComm() + ",特此通告!");
				} else {
					/* 积分购买 */
					myob.setClnm("卖家已经修改交易金额,积分代码:"+ myob.getCyno() + ",积分金额:"+ myob.getTsam3() 
						+ ",交易号:" + myob.getComm() + ",特此通告!");
				}
				myC006Bean.bothAddC006(myob.getAcct(), myob.getAcct1());				
			}

			if(obInterface.getBstp().equals("03")){

				// For an appeal, spec holds the reason uploaded in fpnm.
				myob.setAmcd1(obInterface.getAmcd1()); // 更新 申诉人
				myob.setSpec(obInterface.getFpnm()); //更新 申诉原因
			}
			if(obInterface.getBstp().equals("04")){

				// 更新 申诉截止 截止时限
				myob.setMudt6(App.getAddDate(myob.getMudt6(),100+Integer.parseInt(obInterface.getMudt6())));
				myob.setTstm6(obInterface.getTstm()); // 申诉截止 时间戳
				// The new deadline is returned in the request before the clone below copies it
				// into the message object.
				obInterface.setMudt6(myob.getMudt6()); // 申诉截止 返回申诉截止时间
				/* 发送短信 */
				myob = (ObInterface) obInterface.clone();
				MyC006Bean myC006Bean = new MyC006Bean(myob);
				if (myob.getCdno().length() <= 2) {
					/* 现金购买 */
					myob.setClnm("卖家已经修改延长超时时间,交易金额:"+ myob.getTsam3() + ",交易号:" 
						+ myob.getComm() + ",特此通告!");
				} else {
					/* 积分购买 */
					myob.setClnm("卖家已经修改延长超时时间,积分代码:"+ myob.getCyno() + ",积分金额:"+ myob.getTsam3() 
						+ ",交易号:" + myob.getComm() + ",特此通告!");
				}
				myC006Bean.bothAddC006(myob.getAcct(), myob.getAcct1());		
			}


			if(obInterface.getBstp().equals("05")){
				// 05- 更新退出原因
				myob.setAddr(obInterface.getHadd());
			}

			// This branch updates the same fund fields as state 4 in branch 01, but takes spec
			// from fpnm instead of name5.
			if (obInterface.getBstp().equals("06")) { // 编辑已接货信息，更新 客户资金相关信息
				// 参数列表：买家AMCD、NAME、CDNO
				myob.setAmcd(obInterface.getAmcd());
				myob.setName(obInterface.getName());
				myob.setCdno(obInterface.getCdno());
				myob.setSpec(obInterface.getFpnm()); // 申诉原因
			}

			// This is the only write of the record, and every bstp that passed the access check
			// reaches it, including codes that match no branch.
			myC004Bean.updateC004();

			myC004Bean = null;
			myC001Bean = null;
			myob = null;

		} catch (Exception e) {
			// An error set on the working copy by a bean call takes priority over the request's
			// own error.
			if (myob != null && myob.getErcd().length() > 0) {
				obInterface.setErcd(myob.getErcd());
				obInterface.setErmg(myob.getErmg());
			}
			CLog.writeLog(e.toString());
			CLog.writeLog("执行tranx code["
					+ new Exception().getStackTrace()[0].getClassName()
					+ "],error!");
			// Blanks are filled only here, so a specific message set before a throw is kept; the
			// fallback code is class, method and line of this catch site.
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
