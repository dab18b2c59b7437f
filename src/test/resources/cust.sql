-- cust: registration and profile jobs 1101, 1126, 1132, 1133. Keys start with 2.
-- 2900000001 member (query password q11111, payment password p22222)
-- 2900000002 card not yet activated (telv 2)
-- 2900000003 merchant 2MER003 with a quota of 2 member cards; 2900000006 merchant 2MER006 without quota
-- 2900000004 member whose data 1133 changes (payment password p44444), account 290000000411
-- 2900000005 known customer for 1101
DELETE FROM C001 WHERE cuno LIKE '29000000%' OR idno LIKE '2%@cust.t' OR hdag LIKE '2%@cust.t' OR idno LIKE '2NEW%';
INSERT INTO C001 (cuno,idtp,idno,cunm,cust,natl,fptl,uscd,telv,atpw,tspw,mnsi,mnoi,mnti,cldt) VALUES
 ('2900000001','M','2a@cust.t','Cust A','1','0','2100000001','2900000001','0','q11111','p22222',1000,0,0,''),
 ('2900000002','M','2b@cust.t','Cust B','1','0','2100000002','2900000002','2','','',1000,0,0,''),
 ('2900000003','M','2c@cust.t','Cust Merchant','1','1','2900000003','2MER003','0','q33333','p33333',1000,2,5,''),
 ('2900000004','M','2d@cust.t','Cust D','1','0','2100000004','2900000004','0','q44444','p44444',1000,0,0,''),
 ('2900000005','M','2e@cust.t','Cust E','1','0','2100000005','2900000005','0','q55555','p55555',1000,0,0,''),
 ('2900000006','M','2f@cust.t','Cust Merchant F','1','1','2900000006','2MER006','0','q66666','p66666',1000,0,3,'');
-- members of the merchant number 1133 gives to 2900000004
UPDATE C001 SET cuma='2MER004' WHERE cuno IN ('2900000001','2900000005');
DELETE FROM D012 WHERE cuno LIKE '29000000%' OR cunm LIKE 'Cust %';
INSERT INTO D012 (tsdt,tsrf,prid,bstp,cuno,cunm,flag,clnm,tsbr,tsus,spct,comm) VALUES
 ('2026-01-02',1,'1133','01','2900000001','Cust A(2100000001)','1','notice one','','WWW00','',''),
 ('2026-01-03',2,'1132','02','2900000001','Cust A(2100000001)','1','notice two','','WWW00','','');
DELETE FROM C006 WHERE acct1 LIKE '29000000%';
DELETE FROM D002 WHERE acct LIKE '29000000%';
-- merchant operators (P008) for the member-card branch of 1101
DELETE FROM P008 WHERE cuma IN ('2MER003','2MER006');
INSERT INTO P008 (cuma,usnm,ustp,usst) VALUES ('2MER003','Cust Merchant','1','0'),('2MER006','Cust Merchant F','1','0');
-- posting rules of 1101: the merchant account (acct) pays the card fee tsam to acct1
DELETE FROM P005 WHERE svcd='1101';
INSERT INTO P005 (svcd,seq,ioff,ctff,accf,amcf,tscf,cynf,tsaf,comm) VALUES
 ('1101',1,'''I''','''T''','acct','''D''','''AO''','cyno','tsam','merchant pays the card fee'),
 ('1101',2,'''I''','''T''','acct1','''C''','''AO''','cyno','tsam','card fee income');
-- an account item of the discount-card group (05) and its rate
DELETE FROM P003 WHERE acit='29905';
INSERT INTO P003 (acit,otcd,atnm,blat,acgp,intp) VALUES ('29905','29905','Cust discount card','C','05','29');
DELETE FROM P020 WHERE intp='29';
INSERT INTO P020 (intp,pocd,cyno,efdt,inrt) VALUES ('29','000','00','2026-01-01',1.5);
-- reference rows (shared)
INSERT IGNORE INTO E001 (cyno,cycd,stcd,enpr) VALUES ('00','CNY','RMB',1);
