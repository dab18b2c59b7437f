-- sys (digit 7): rows for the attendance, operator, system and housekeeping jobs.
-- Operators 7OP01 (sign-in, page rights) and 7OP02 (password change), branch 7B01, cash box 7E01.
DELETE FROM P007 WHERE usid IN ('7OP01','7OP02');
INSERT INTO P007 (usid,usnm,ustp,usbr,usgp,uspw,usdt,pocd,ebno,usst) VALUES
 ('7OP01','Seven Teller','A','7B01','G7','pw7001',CURDATE(),'230','','1'),
 ('7OP02','Seven Clerk','B','7B01','G7','pw7002','2026-01-01','000','','1');
DELETE FROM P009 WHERE brno='7B01';
INSERT INTO P009 (brno,brnm,brsn) VALUES ('7B01','Seven Branch','AC');
DELETE FROM P010 WHERE ebno='7E01';
INSERT INTO P010 (ebno,ebnm,brno,usid) VALUES ('7E01','Seven Box','7B01','7OP01');
-- Page 7PAGE01 may be opened by operator types A and B.
DELETE FROM P022 WHERE comm='7PAGE01';
INSERT INTO P022 (comm,cdno,spct) VALUES ('7PAGE01','AB','');
-- Attendance platform: a POS (merchant 7M001) and three cards of that merchant, not yet active;
-- an employee 7900000001 with two accounts.
DELETE FROM C001 WHERE cuno IN ('7900000001','7900000010','7900000011','7900000012','7900000013');
INSERT INTO C001 (cuno,idtp,idno,cunm,natl,sxcd,uscd,cuma,tspw,telv,fptl) VALUES
 ('7900000001','M','7EMP0001','Seven Employee','0','1','','','7654321','0',''),
 ('7900000010','P','7POS0001','Seven POS','1','0','7M001','','','0',''),
 ('7900000011','O','7CARD0001','Seven Card A','0','0','','7M001','7654321','0','7CARD0001'),
 ('7900000012','O','7CARD0002','Seven Card B','0','0','','7M001','7654321','0','7CARD0002'),
 ('7900000013','O','7CARD0003','Seven Card C','0','0','','7M001','7654321','0','7CARD0003');
DELETE FROM D014 WHERE cuma='7M001';
DELETE FROM D014h WHERE cuma='7M001';
INSERT INTO D014 VALUES ('2001-07-01',7000001,90000,'7CARD0009','7M001','7B01','7OP01','present');
-- Accounts (spct is set by the tests that need it, with MyD003Bean.buildMac).
DELETE FROM D003 WHERE cuno='7900000001';
INSERT INTO D003 (cuno,acct,svnt,acit,cyno,bldr,acbl,feam,acst) VALUES
 ('7900000001','79000000010001','Seven Account One','20101','00','C',150.00,10.00,'0'),
 ('7900000001','79000000010002','Seven Account Two','20301','00','C',50.00,0.00,'0');
-- Entries of account 79000000010001 and their log records (one more log record without entries).
DELETE FROM D002 WHERE acct='79000000010001';
INSERT INTO D002 (tsdt,tsrf,vcrf,prid,acct,cyno,acit,tscd,amcd,tsam,bldr,acbl,tsus,iofg,comm) VALUES
 ('2001-06-15',7000001,1,'1121','79000000010001','00','20101','TR','D',20.00,'C',130.00,'7OP01','','pay'),
 ('2001-07-01',7000002,1,'1121','79000000010001','00','20101','TR','C',50.00,'C',180.00,'7OP01','','in');
-- A second employee 7900000002: entries of 2024 and January 2025 moved to the history, two of February 2025 not yet.
DELETE FROM C001 WHERE cuno='7900000002';
INSERT INTO C001 (cuno,idtp,idno,cunm,natl,telv) VALUES ('7900000002','M','7EMP0002','Seven Employee Two','0','0');
DELETE FROM D002h WHERE acct='79000000020001';
INSERT INTO D002h (tsdt,tsrf,vcrf,prid,acct,cyno,acit,tscd,amcd,tsam,bldr,acbl,tsus,iofg,comm) VALUES
 ('2024-12-02',7000011,1,'1121','79000000020001','00','20101','TR','C',100.00,'C',100.00,'7OP01','','in'),
 ('2025-01-10',7000012,1,'1121','79000000020001','00','20101','TR','C',30.00,'C',130.00,'7OP01','','in');
DELETE FROM D002 WHERE acct='79000000020001';
INSERT INTO D002 (tsdt,tsrf,vcrf,prid,acct,cyno,acit,tscd,amcd,tsam,bldr,acbl,tsus,iofg,comm) VALUES
 ('2025-02-03',7000013,1,'1121','79000000020001','00','20101','TR','D',10.00,'C',120.00,'7OP01','','pay'),
 ('2025-02-03',7000014,1,'1121','79000000020001','00','20101','TR','C',5.00,'C',125.00,'7OP01','','in');
DELETE FROM D001 WHERE tsdt IN ('2001-06-15','2001-07-01') AND tsrf BETWEEN 7000001 AND 7000003;
DELETE FROM D001 WHERE acct='7TODAY0001';
INSERT INTO D001 (tsdt,tsrf,tstm,tsbr,prid,bstp,acct,tsam,tsus,tsst,comm) VALUES
 ('2001-06-15',7000001,101010,'7B01','1121','','79000000010001',20.00,'7OP01','0','T7001 P7001'),
 ('2001-07-01',7000002,111111,'7B01','1121','','79000000010001',50.00,'7OP01','0','T7001 P7002'),
 ('2001-07-01',7000003,121212,'7B01','1131','','79000000010001',0.00,'7OP01','0','T7002 P7003');
-- Ledger rows of branch 7B01 and their item.
DELETE FROM P003 WHERE acit='79901';
INSERT INTO P003 (acit,otcd,atnm) VALUES ('79901','79901','Seven Item');
DELETE FROM G001 WHERE ckbr='7B01';
INSERT INTO G001 (acdt,ckbr,cyno,acit,tatp,dlbl,clbl,dtam,cram,dtbl,crbl,ream) VALUES
 ('2001-07-01','7B01','00','79901','1',1.00,2.00,3.00,4.00,5.00,6.00,7),
 ('2001-07-01','7B01','00','79901','2',10.00,20.00,30.00,40.00,50.00,60.00,70);
-- A message log row for the housekeeping move.
DELETE FROM D018 WHERE tsdt='2001-07-01' AND tsrf=7000001;
DELETE FROM D018h WHERE tsdt='2001-07-01' AND tsrf=7000001;
INSERT INTO D018 VALUES ('2001-07-01',7000001,'9000','','seven');
