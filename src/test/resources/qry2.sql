-- qry2: rows for the query jobs 1154, 2103, 9900, 9915, 9919, 9932 (keys start with 4).
-- A merchant (uscd 4910000001), two members, a plain customer; the members' accounts (spct set by the test).
DELETE FROM C001 WHERE cuno IN ('4900000001','4900000002','4900000003','4900000004');
INSERT INTO C001 (cuno,idtp,idno,cunm,natl,uscd,cuma,telv,sxcd,addr,tele,emad,fptl,opdt,cust) VALUES
('4900000001','M','4900000001ID','Qry2 Merchant','1','4910000001','','0','','Shop Street 4','4900001','shop@qry2.test','','20260101','1'),
('4900000002','M','4900000002ID','Qry2 Member A','0','','4910000001','1','A','Lane 4a','4900002','a@qry2.test','4920000002','20260102','0'),
('4900000003','M','4900000003ID','Qry2 Member B','0','','4910000001','1','B','','','','4920000003','20260103','0'),
('4900000004','R','4900000004ID','Qry2 Plain','0','','','0','','','','','','20260104','0');
DELETE FROM D003 WHERE acct IN ('4930000002','4930000003','4930000013');
INSERT INTO D003 (cuno,acct,acbr,ckbr,svnt,acit,otcd,cyno,bldr,acbl,feam,ampa,acst,flg4,opdt) VALUES
('4900000002','4930000002','4001','4002','Qry2 Member A','20101','201','01','C',50.00,10.00,12.34,'0000000000000000','1','20260102'),
('4900000003','4930000003','4001','4002','Qry2 Member B','20101','201','01','C',150.00,0,0,'0000000000000000','1','20260103'),
('4900000003','4930000013','4001','4002','Qry2 Member B','20401','204','02','C',70.00,0,0,'0000000000000000','2','20260103');
-- Point codes the merchant may pay with (o), receive (i) or both (a).
INSERT IGNORE INTO B001 (cdtp,cunm,cust) VALUES ('41','Qry2 points 41','a'),('42','Qry2 points 42','a'),('43','Qry2 points 43','a');
DELETE FROM B007 WHERE acct='4910000001';
INSERT INTO B007 (acct,cdtp,cust) VALUES ('4910000001','41','o'),('4910000001','42','i'),('4910000001','43','a');
-- One accounting entry on 4930000002.
DELETE FROM D002 WHERE tsdt='2001-04-04' AND tsrf=49000001;
INSERT INTO D002 (tsdt,tsrf,vcrf,prid,acct,acbr,ckbr,tsfm,cyno,acit,amcd,tscd,tsam,bldr,acbl,tsbr,tsus,iofg,tstm,comm) VALUES
('2001-04-04',49000001,1,'1121','4930000002','4001','4002','1','01','20101','C','TR',20.00,'C',50.00,'4001','WWW00','I',101530,'qry2 entry');
-- One general-ledger line for account item 40101.
INSERT IGNORE INTO P003 (acit,otcd,atnm) VALUES ('40101','401','Qry2 item');
DELETE FROM G001 WHERE acdt='2001-04-04' AND ckbr='4001';
INSERT INTO G001 (acdt,ckbr,cyno,acit,otcd,tatp,blat,dlbl,clbl,dtam,cram,dtbl,crbl,dcam,ccam,dtra,ctra,dcbi,ccbi,dtbi,ctbi,copa,ccla,topa,tcla,ream) VALUES
('2001-04-04','4001','01','40101','401','D','C',1.00,2.00,3.00,4.00,5.00,6.00,7.00,8.00,9.00,10.00,11,12,13,14,15,16,17,18,19);
