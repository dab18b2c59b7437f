-- qry1: rows for the query jobs 1131, 1134-1140 (keys start with 3).
-- Customers: A (guarantor, all accounts), B (merchant, guarantor, cash account only), C (plain).
DELETE FROM C001 WHERE cuno IN ('3900000001','3900000002','3900000003');
INSERT INTO C001 (cuno,idtp,idno,cunm,addr,rmdf,mnsi,mnoi,mnti,sxcd,natl,mrsu,telv,fdcf,uscd,atpw,tspw,fptl,lnca,rgdt,monm,rgpd,opdt) VALUES
('3900000001','M','qry1a@t3.cn','Qry1 A','Road 3a','9',12.50,5,7,'1','0','2','0',0,'','q111','p222','3600000001','3800000001','20240102','20250101120000',4,'20240102'),
('3900000002','M','qry1b@t3.cn','Qry1 B','Road 3b','9',0,0,0,'','1','','0',0,'3U0002','q333','p444','3600000002','3800000002','20240103','',0,'20240103'),
('3900000003','M','qry1c@t3.cn','Qry1 C','','0',0,0,0,'','0','','0',0,'','q555','p666','3600000003','3800000003','20240104','',0,'20240104');
DELETE FROM D012 WHERE cuno LIKE '39000000%';
DELETE FROM C006 WHERE acct LIKE '39000000%' OR acct1 LIKE '39000000%';
-- Accounts (spct set by the test): A has cash 20101, receivable 21101, wallet 20301 and two point accounts.
DELETE FROM D003 WHERE cuno IN ('3900000001','3900000002','3900000003');
INSERT INTO D003 (cuno,acct,acbr,ckbr,svnt,acit,otcd,cyno,bldr,acbl,feam,acst,opdt) VALUES
('3900000001','390000000100011','3001','3001','Qry1 A','20101','201','00','C',1000.00,250.00,'0000000000000000','20240102'),
('3900000001','390000000100021','3001','3001','Qry1 A','21101','211','00','C',300.00,0,'0000000000000000','20240102'),
('3900000001','390000000100031','3001','3001','Qry1 A','20301','203','00','C',88.80,8.80,'0000000000000000','20240102'),
('3900000001','390000000100041','3001','3001','Qry1 A','20401','204','3PT1','C',1234.00,0,'0000000000000000','20240102'),
('3900000001','390000000100051','3001','3001','Qry1 A','20401','204','3PT2','C',66.00,0,'0000000000000000','20240102'),
('3900000002','390000000200011','3001','3001','Qry1 B','20101','201','00','C',5.00,0,'0000000000000000','20240103');
INSERT IGNORE INTO B001 (cdtp,cunm,cust) VALUES ('3PT1','Qry1 points one','a'),('3PT2','Qry1 points two','a');
-- Entries of A, each with its D001 record.
DELETE FROM D002 WHERE acct LIKE '39000000%';
DELETE FROM D002h WHERE acct LIKE '39000000%';
INSERT INTO D002 (tsdt,tsrf,vcrf,prid,acct,acbr,ckbr,tsfm,cyno,acit,amcd,tscd,tsam,bldr,acbl,tsbr,tsus,iofg,tstm,comm) VALUES
('2025-03-05',39000001,1,'1124','390000000100011','3001','3001','1','00','20101','C','TR',50.00,'C',1050.00,'3001','WWW00','I',101010,'qry1 in'),
('2025-03-10',39000002,1,'1124','390000000100011','3001','3001','1','00','20101','D','TR',10.00,'C',1040.00,'3001','WWW00','I',111111,'qry1 out'),
('2025-03-11',39000003,1,'1127','390000000100021','3001','3001','1','00','21101','C','TR',300.00,'C',300.00,'3001','WWW00','I',121212,'qry1 receivable'),
('2025-03-12',39000004,1,'1147','390000000100031','3001','3001','1','00','20301','C','TR',88.80,'C',88.80,'3001','WWW00','I',131313,'qry1 wallet'),
('2025-03-13',39000005,1,'1130','390000000100041','3001','3001','1','3PT1','20401','C','TR',1234.00,'C',1234.00,'3001','WWW00','I',141414,'qry1 points');
INSERT INTO D002h (tsdt,tsrf,vcrf,prid,acct,acbr,ckbr,tsfm,cyno,acit,amcd,tscd,tsam,bldr,acbl,tsbr,tsus,iofg,tstm,comm) VALUES
('2024-06-01',39000006,1,'1124','390000000100011','3001','3001','1','00','20101','D','TR',20.00,'C',980.00,'3001','WWW00','I',151515,'qry1 old');
DELETE FROM D001 WHERE tsdt IN ('2025-03-05','2025-03-10','2025-03-11','2025-03-12','2025-03-13') AND tsrf BETWEEN 39000001 AND 39000099;
DELETE FROM D001h WHERE tsdt='2024-06-01' AND tsrf=39000006;
INSERT INTO D001 (tsdt,tsrf,tstm,tsbr,prid,bstp,cuno,acct,tsus,comm) VALUES
('2025-03-05',39000001,101010,'3001','1124','','3900000001','390000000100011','WWW00','qry1 in'),
('2025-03-10',39000002,111111,'3001','1124','','3900000001','390000000100011','WWW00','qry1 out'),
('2025-03-11',39000003,121212,'3001','1127','','3900000001','390000000100021','WWW00','qry1 receivable'),
('2025-03-12',39000004,131313,'3001','1147','','3900000001','390000000100031','WWW00','qry1 wallet'),
('2025-03-13',39000005,141414,'3001','1130','','3900000001','390000000100041','WWW00','qry1 points'),
('2025-03-10',39000021,90000,'3001','1121','','3900000001','','WWW00','qry1 notice'),
('2025-03-11',39000022,93000,'3001','1121','','3900000002','','WWW00','qry1 notice');
INSERT INTO D001h (tsdt,tsrf,tstm,tsbr,prid,bstp,cuno,acct,tsus,comm) VALUES
('2024-06-01',39000006,151515,'3001','1124','','3900000001','390000000100011','WWW00','qry1 old');
-- Withdrawals of A.
DELETE FROM C003 WHERE acct LIKE '39000000%';
DELETE FROM C003h WHERE acct LIKE '39000000%';
INSERT INTO C003 (tsdt,tsrf,tstm,acct,dbnm,acct1,tsam,tsam1,tsam2,tsam3,mudt1,tstm1,tsst) VALUES
('2025-03-14',39000011,101500,'3900000001','Bank3','6222000000000003',200.00,2.00,198.00,0,NULL,0,'0'),
('2025-03-15',39000012,93000,'3900000001','Bank3','6222000000000003',100.00,1.00,99.00,0,'2025-03-16',120000,'1');
INSERT INTO C003h (tsdt,tsrf,tstm,acct,dbnm,acct1,tsam,tsam1,tsam2,tsam3,mudt1,tstm1,tsst) VALUES
('2024-12-01',39000013,80000,'3900000001','Bank3','6222000000000003',50.00,0.50,49.50,0,'2024-12-02',90000,'1');
-- Orders: A with B (third party C), and A with C (third party B), the second in history.
DELETE FROM C004 WHERE comm LIKE '3990%';
DELETE FROM C004h WHERE comm LIKE '3990%';
INSERT INTO C004 (comm,idtp,cdst,opdt,tstm,mudt6,acct,acct1,acct2,cdst1,dbnm,cyno,tsam1,num,tsam2,tsam3,tatp,cust1,amcd,tsst,cust,amcd1) VALUES
('3990250310001','1','0','2025-03-10',101010,'2025-03-20','3900000001','3900000002','3900000003','0','Qry1 goods','00',25.00,2,5.00,55.00,'1','1','0','1','0','c');
INSERT INTO C004h (comm,idtp,cdst,opdt,tstm,mudt6,acct,acct1,acct2,cdst1,dbnm,cyno,tsam1,num,tsam2,tsam3,tatp,cust1,amcd,tsst,cust,amcd1) VALUES
('3990250311002','1','0','2025-03-11',111111,'2025-03-21','3900000001','3900000003','3900000002','0','Qry1 service','00',10.00,1,0,10.00,'1','1','0','2','0','c');
-- Notices: A to B and B to A.
INSERT INTO C006 (tsdt,tsrf,comm,acct,acct1,clnm,tsrf1) VALUES
('2025-03-10',39000021,'qry1 n1','3900000001','3900000002','Qry1 notice one',0),
('2025-03-11',39000022,'qry1 n2','3900000002','3900000001','Qry1 notice two',0);
