-- The rows that every transaction needs on its way in (MyObStartBean) and out (MyPtabBean).

-- P021 serial numbers: typ, spct, dpt, tsdt, seq, inc, ini, max, infr.
-- 01 numbers the transactions (tsrf) and starts again each day (infr D); 03 numbers the customers
-- and never starts again.
INSERT INTO P021 VALUES ('01','','','2000-01-01',1,1,1,99999999,'D');
INSERT INTO P021 VALUES ('03','','','2000-01-01',1,1,1,999999999,'N');

-- P007: the default operator WWW00, taken when a request names none.
INSERT INTO P007 (usid,usnm,usdt,pocd,usst) VALUES ('WWW00','default operator','2000-01-01','000','O');

-- C001: the platform customer, the sender of every notice (C006) and the escrow side of an order
-- (C004), looked up by idtp M and idno clpay@clpay.com.
INSERT INTO C001 (cuno,idtp,idno,cunm,cust,natl,telv) VALUES ('9999999999','M','clpay@clpay.com','clpay','0','1','0');

-- P002: the one row of the system date and status, read and set by 1157.
INSERT INTO P002 (pocudt,poltdt,ponxdt,posts) VALUES (CURDATE(),CURDATE()-INTERVAL 1 DAY,CURDATE()+INTERVAL 1 DAY,'1');

-- P019 codes that 1101 checks: POCD 000 and AUTR 0 it fills in itself; the others and the P003 item
-- are those of README's example registration. The other codes (P019), account items (P003),
-- accounting rules (P005) and rates (P020) are an install's own configuration.
INSERT INTO P019 (pmtp,pmky,pmcd,pmnm) VALUES ('POCD','000','','no term'),('AUTR','0','','no rollover'),
('CYNO','00','','currency'),('ACPR','0','','account nature'),('SUCD','A','','withdrawal by password'),
('PTCD','1','','deposit anywhere');
INSERT INTO P003 (acit,otcd,atnm,blat) VALUES ('20101','20101','settlement account','C');

-- P001: one row for each transaction code and type that the code offers.
INSERT INTO P001 (prid,bstp,name) VALUES
('obts','','empty transaction'),
('obat','','batch'),
('1101','','member registration'),
('1118','','bank card'),
('1118','01','bank card'),
('1118','02','bank card'),
('1118','03','bank card'),
('1118','04','bank card'),
('1118','05','bank card'),
('1118','06','bank card'),
('1118','07','bank card'),
('1118','08','bank card'),
('1118','09','bank card'),
('1118','10','bank card'),
('1118','11','bank card'),
('1118','12','bank card'),
('1118','31','bank card'),
('1121','','escrow payment'),
('1124','','instant payment'),
('1126','','registration from a POS card'),
('1127','','wallet payment'),
('1130','','points payment'),
('1131','','customer query'),
('1131','01','customer query'),
('1131','02','customer query'),
('1131','03','customer query'),
('1131','06','customer query'),
('1131','07','customer query'),
('1131','08','customer query'),
('1132','','passwords and notices'),
('1132','01','passwords and notices'),
('1132','02','passwords and notices'),
('1132','03','passwords and notices'),
('1132','09','passwords and notices'),
('1133','','customer data'),
('1133','01','customer data'),
('1133','02','customer data'),
('1133','03','customer data'),
('1133','04','customer data'),
('1133','05','customer data'),
('1133','06','customer data'),
('1133','07','customer data'),
('1133','08','customer data'),
('1133','09','customer data'),
('1133','10','customer data'),
('1133','11','customer data'),
('1133','12','customer data'),
('1133','13','customer data'),
('1133','14','customer data'),
('1133','15','customer data'),
('1133','16','customer data'),
('1134','','guarantors and accounts'),
('1134','01','guarantors and accounts'),
('1134','02','guarantors and accounts'),
('1135','','withdrawals'),
('1135','02','withdrawals'),
('1136','','orders'),
('1136','01','orders'),
('1136','02','orders'),
('1137','','cash account'),
('1137','01','cash account'),
('1137','02','cash account'),
('1138','','notices'),
('1138','02','notices'),
('1139','','wallet account'),
('1139','01','wallet account'),
('1139','02','wallet account'),
('1140','','balances and entries'),
('1140','01','balances and entries'),
('1140','02','balances and entries'),
('1140','03','balances and entries'),
('1141','','instant-collection order'),
('1141','01','instant-collection order'),
('1141','02','instant-collection order'),
('1142','','order change'),
('1142','01','order change'),
('1142','02','order change'),
('1142','03','order change'),
('1142','04','order change'),
('1142','05','order change'),
('1142','06','order change'),
('1146','','linked orders'),
('1146','01','linked orders'),
('1146','02','linked orders'),
('1146','03','linked orders'),
('1146','04','linked orders'),
('1146','05','linked orders'),
('1147','','internal transfer'),
('1147','02','internal transfer'),
('1149','','page right'),
('1149','01','page right'),
('1154','','merchant look-ups'),
('1154','02','merchant look-ups'),
('1154','03','merchant look-ups'),
('1154','08','merchant look-ups'),
('1154','09','merchant look-ups'),
('1155','','points purchase'),
('1156','','prepaid cards'),
('1156','02','prepaid cards'),
('1156','03','prepaid cards'),
('1156','04','prepaid cards'),
('1156','05','prepaid cards'),
('1156','07','prepaid cards'),
('1156','08','prepaid cards'),
('1157','','system date'),
('1157','01','system date'),
('1157','02','system date'),
('1158','','attendance platform'),
('1158','01','attendance platform'),
('1158','02','attendance platform'),
('1158','03','attendance platform'),
('2103','','customer search'),
('2501','','operator password'),
('3100','','employee query'),
('3201','','attendance query'),
('3207','','presence query'),
('3400','','student query'),
('3402','','attendance statistics'),
('3402','06','attendance statistics'),
('3402','07','attendance statistics'),
('3402','08','attendance statistics'),
('9000','','housekeeping'),
('9000','01','housekeeping'),
('9000','02','housekeeping'),
('9000','03','housekeeping'),
('9000','04','housekeeping'),
('9000','05','housekeeping'),
('9000','06','housekeeping'),
('9000','07','housekeeping'),
('9000','08','housekeeping'),
('9000','10','housekeeping'),
('9000','11','housekeeping'),
('9000','12','housekeeping'),
('9000','90','housekeeping'),
('9900','','customer by ID'),
('9915','','account'),
('9919','','accounting entry'),
('9932','','general ledger line'),
('usin','','operator sign-in');

-- Ptab 0000: the fields that head every TxServer reply.
INSERT INTO Ptab VALUES ('0000','prid#bstp#ercd#ermg#tsdt#tsrf','reply header');
INSERT INTO Ptab VALUES ('obts','tstm','empty transaction');

-- PACK systemType: the application name of IsoMsgServer.
INSERT INTO PACK VALUES ('systemType',0,'CMS','application name');

-- Ptab: reply lists of the attendance, operator, system and housekeeping jobs.
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1158','anum#accta#cunma#idnoa#opdtac#numac#numac1#tsusa','attendance platform');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('3100','anum#opdtac#numac#numac1#tsamac#otbr#opbra#bstpa#tsusa#ebnoa#srnoa#cunma#cunma1#acita#cynoa#cdtpa#cdnoa#acsfa#fg21a#fg22a#accta','employee query');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('3201','anum#accta#acita#cynoa#cunma#acblac#tsamac#tsam1#tsam2','attendance query');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('3207','anum#opdtac#numac#numac1#numac2#accta#tsamac#acblac#fg21a#fg22a#sucda#amcda#tscda#tsusa#otbr#opbra#cunoa#acita#cynoa#cdtpa#cdnoa#ednoa#idnoa#clnma#cunma#cunma1#stnoa#acsfa#tssta#dramac#cramac','presence query');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('3400','anum#opdtac#opbra#acita#cynoa#cunma#tsamac#dramac#cramac#drblac#crblac#acblac#tsam1#tsam2#tsam3#tsam4#tsam5#tsam6#num#ream','student query');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('3402','tscda#cuno#tsusa#cynoa#tsamac#acblac#cramac','attendance statistics');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('usin','name1#usgp#fg01#name2#tsbr#ckbr#ebno','operator sign-in');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('2501','','operator password change');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1149','comm#cdno#spct','page right');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1157','rgdt#fg01#pocudt#poltdt#ponxdt#posts#thtm#lstm','system date');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('9000','','housekeeping');

-- Ptab: reply fields of the registration and profile transactions (Ptab, tabtyp = transaction code).
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1101','cuno#opdt#efdt#mudt#rat11#pocd#autr#motl#fpno#lnca#vcrf','member registration');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1126','cuno#opdt#efdt#mudt#rat11#pocd#autr#motl#fpno#lnca#vcrf','member registration from a POS card');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1132','cuno#cunm#flag#clnm#spct#comm#anum','passwords, card activation and notices');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1133','cuno','customer data maintenance');

-- Ptab: reply lists of the query jobs 1131, 1134-1140.
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1131','cuno#idtp#idno#cunm#cust#tsbr#addr#rmdf#sxcd#natl#mrsu#telv#cuma#uscd#emad#tele#pscd#motl#lnca#fptl#fpno#rgdt#moid#monm#rgpd#fg01#fg09#fg12#fg17#xddt#hadd#tsam9#acct11#acct12#drnu#crnu#tscda#tsusa#cynoa#tsamac#acblac#cramac#acbl#acbl1#acbl2#acbl3','customer query');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1134','cuno#anum#stnoa#ednoa#acct1#acct2#acct3','guarantors and accounts');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1135','cuno#acct#anum#opdtac#numac#numac1#tsamac#tsamac1#tsamac2#tssta#cunoa#stnoa#cdnoa#cunma','withdrawals');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1136','comm#idtp#cdst#opdt#tstm9#mudt1#mudt2#mudt3#mudt4#mudt5#mudt6#tsrf1#tsrf2#acct#acct1#acct2#cdst1#dbnm#cyno#tsam1#num#tsam2#tsam3#tatp#clnm#clnm1#cust1#tsam4#amcd#tsst#name#cdno#stno#edno#addr#tsam5#tsam6#tsam7#tsam8#cust#amcd1#spec#name1#name2#name3#anum#opdtac#numac#numac1#numac2#numac3#tsamac#drblac#crblac#acblac#dramac#cramac#tsamac1#tsamac2#idtpa#custa#tssta#amcda#sucda#cdsta#fg20a#fg23a#cynoa#acsfa#accta#idnoa#stnoa#cdnoa#cunma#cunma1#clnma#clnma1','orders');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1137','cuno#acbl#acbl1#anum#opdtac#numac#numac1#numac2#accta#tsamac#acblac#fg21a#fg22a#sucda#amcda#tscda#tsusa#otbr#opbra#cunoa#acita#cynoa#cdtpa#cdnoa#ednoa#cunma#cunma1#idnoa#stnoa#acsfa#clnma#tssta#dramac#cramac','cash account');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1138','acct#acct1#acct2#acct3#acct4#acct5#anum#opdtac#numac#numac1#numac2#accta#cdnoa#idnoa#stnoa#ednoa#acsfa#clnma#cunma','notices');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1139','cuno#acbl#acbl1#anum#opdtac#numac#numac1#numac2#accta#tsamac#acblac#fg21a#fg22a#sucda#amcda#tscda#tsusa#otbr#opbra#cunoa#acita#cynoa#cdtpa#cdnoa#ednoa#cunma#cunma1#idnoa#stnoa#acsfa#clnma#tssta#dramac#cramac','wallet account');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1140','cuno#acct#acit#acbl#acbl1#anum#opdtac#numac#numac1#numac2#accta#tsamac#acblac#fg21a#fg22a#sucda#amcda#tscda#tsusa#otbr#opbra#cunoa#acita#cynoa#cdtpa#cdnoa#ednoa#cunma#cunma1#idnoa#stnoa#acsfa#clnma#tssta#dramac#cramac','balances and entries');

-- Ptab: reply lists of the query jobs 1154, 2103, 9900, 9915, 9919, 9932.
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1154','cuno#uscd#anum#opdtac#cunoa#cunma#idnoa#cdnoa#stnoa#ednoa#accta#cdsta#custa#tsamac#acblac#acsfa','merchant look-ups');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('2103','anum#opdtac#cunoa#idtpa#cunma#idnoa#cdnoa#stnoa#ednoa#accta#cdsta#custa','customer search');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('9900','idtp#idno#cuno#cust#tsbr#cunm#addr#rmdf#mnsi#mnoi#mnti#jbst#sxcd#natl#mrsu#btdt#agnm#afnm#cutl#smmd#telv#eulv#fdcf#fdlv#cuma#uscd#emad#tele#fxno#pscd#hdag#rgpl#rgpd#rgno#rgfn#rgdt#cmno#blgu#fpnm#fpno#fptl#monm#moid#motl#opno#lnca#spam#txcd#txcd1#opdt#opus#cldt#clus#num','customer by ID');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('9915','cuno#acct#acbr#ckbr#svnt#ltdt#ltrf#acit#otcd#cyno#pocd#ptcd#opdt#opus#vldt#mudt#xddt#cldt#clus#nxdt#inrd#inrc#inro#drjs#crjs#ovjg#paac#tmdb#amdb#tmcr#amcr#icin#pyin#aiin#apin#pdam#feam#ram1#ram2#odam#bldr#acbl#drpr#blpr#updt#acst#ampa#cuma#autr#anum#frus#frdt#frcd#ckfg#flg2#flg3#flg4#flg5#coym#bnum#cyfl#iiac#acct2#name1#blat#fg14#tsb1#tsb2#lobl','account');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('9919','vcrf#acct#acbr#ckbr#tsfm#cyno#acit#otcd#fg11#tscd#amcd#tsam#bldr#acbl#toit#inat#tsbr#tsus#cdtp#cdno#edno#tsb1#vcst#blno#srno#anno#usno#flg9#cuma#idno1#iofg#tstm#comm#name1#acct1#rgcd#eacd#fg01#tsb2#opus#blat#fg16#num','accounting entry');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('9932','acdt#ckbr#cyno#acit#otcd#tatp#blat#dlbl#clbl#dtam#cram#dtbl#crbl#dcam#ccam#dtra#ctra#dcbi#ccbi#dtbi#ctbi#copa#ccla#topa#tcla#ream#name2#ram1#ram2#tsam1#tsam2#tsam3#tsam4#tsam5#tsam6#dram#tsrf1#tsrf2#tsrf3#tsrf4#srno#srno1#srno2#srno3#num','general ledger line');

-- Ptab: reply fields of the payment transactions (Ptab, tabtyp = transaction code).
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1121','cuno#cuno1#acit#acct#acct1#clnm#vcrf','escrow payment against an order');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1124','cuno#cuno1#acct#acct1#fg11#clnm#vcrf','instant payment outside escrow');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1127','cuno#cuno1#acct#acct1#fg11#clnm#vcrf','mobile wallet payment');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1130','cuno#cuno1#acct#acct1#acit#tsam3#tsam8#cuma#idno1#fg11#name#comm#clnm#vcrf','points payment');

-- Ptab: reply fields of 1141 1142 1146 1147 1155 1156.
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1141','cuno#cuno1#cuno2#acct#acct1#acct2#name2#idtp#tsst#comm#clnm','instant-collection order');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1142','acct#acct1#tsst#mudt6','order change');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1146','cuno#comm#opdt#acct#acct2#name3#dbnm#tsam1#num#tatp#clnm#clnm1#cust1#tsam4#amcd#cdtp1#tsam7#cdtp2#tsam8#anum#opdtac#numac#tsamac#cramac#tsamac1#tsamac2#custa#amcda#sucda#accta#cdnoa#cunma#cunma1#clnma#clnma1#cdtpa#acita#idnoa','linked orders');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1147','cuno#acit#cyno#acct#acct1#amcd#amcd1#tscd#comm#vcrf','internal transfer');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1155','cuno#acct1#comm#vcrf','points purchase');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1156','cdno#acct#acct1#tspw#num#cyno#acbl#cust#cust1#mudt#fdcf#cldt#comm#cuma#idno1#uscd#tscd#clnm#vcrf#anum#opdtac#frdtac#numac#numac1#numac2#acblac#tsusa#custa#amcda#cunma#accta#cdnoa#cynoa#idnoa','prepaid cards');

-- Rows that IsoMsgServer/ATMPServer and the card transaction 1118 need.
-- PACK '<MTI>-<processing code>-in': fldseq > 0 takes that ISO field into fldnam; fldseq <= 0 sets
-- the fixed value flddes (PACK's key is tabdes+fldseq, so the fixed rows count 0, -1, -2, ...).
-- apname CMS lets a request from ATMPServer (apname ATM) reach 1118, which serves only 'cms'.
-- iofg O: the card postings (D002) are one-sided, the counter side is settled outside the book, so
-- they stay out of the debit = credit check of MyD002Bean.checkAccountingEntryBalance, which counts iofg I.
-- A 0400 reversal is looked up under 0200 with the same processing code.
-- '<response MTI>-<processing code>-out': fldseq is the ISO field that carries fldnam back.
-- 1118 bstp 01: balance inquiry
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0200-310000-in',-3,'apname','CMS'),
('0200-310000-in',-2,'prid','1118'),
('0200-310000-in',-1,'bstp','01'),
('0200-310000-in',0,'tsb2','31'),
('0200-310000-in',2,'cdno','card number'),
('0200-310000-in',11,'edno','terminal trace number'),
('0200-310000-in',37,'stno','reference number'),
('0200-310000-in',41,'tmid','terminal'),
('0200-310000-in',42,'uscd','merchant'),
('0200-310000-in',49,'cyno','currency'),
('0200-310000-in',52,'pin','PIN block');
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0210-310000-out',48,'tsamac','statement lines'),
('0210-310000-out',54,'acblac','balance in cents');
-- 1118 bstp 02: card and PIN check
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0100-330000-in',-3,'apname','CMS'),
('0100-330000-in',-2,'prid','1118'),
('0100-330000-in',-1,'bstp','02'),
('0100-330000-in',0,'tsb2','33'),
('0100-330000-in',2,'cdno','card number'),
('0100-330000-in',11,'edno','terminal trace number'),
('0100-330000-in',37,'stno','reference number'),
('0100-330000-in',41,'tmid','terminal'),
('0100-330000-in',42,'uscd','merchant'),
('0100-330000-in',49,'cyno','currency'),
('0100-330000-in',52,'pin','PIN block');
-- 1118 bstp 03: PIN change
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0100-700000-in',-3,'apname','CMS'),
('0100-700000-in',-2,'prid','1118'),
('0100-700000-in',-1,'bstp','03'),
('0100-700000-in',0,'tsb2','70'),
('0100-700000-in',2,'cdno','card number'),
('0100-700000-in',11,'edno','terminal trace number'),
('0100-700000-in',37,'stno','reference number'),
('0100-700000-in',41,'tmid','terminal'),
('0100-700000-in',42,'uscd','merchant'),
('0100-700000-in',49,'cyno','currency'),
('0100-700000-in',52,'pin','PIN block'),
('0100-700000-in',53,'newpin','new PIN block');
-- 1118 bstp 04: cash withdrawal
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0200-010000-in',-4,'iofg','O'),
('0200-010000-in',-3,'apname','CMS'),
('0200-010000-in',-2,'prid','1118'),
('0200-010000-in',-1,'bstp','04'),
('0200-010000-in',0,'tsb2','01'),
('0200-010000-in',2,'cdno','card number'),
('0200-010000-in',4,'tsam','amount'),
('0200-010000-in',11,'edno','terminal trace number'),
('0200-010000-in',37,'stno','reference number'),
('0200-010000-in',41,'tmid','terminal'),
('0200-010000-in',42,'uscd','merchant'),
('0200-010000-in',49,'cyno','currency'),
('0200-010000-in',52,'pin','PIN block');
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0210-010000-out',54,'acblac','balance in cents');
-- 1118 bstp 05: purchase
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0200-000000-in',-4,'iofg','O'),
('0200-000000-in',-3,'apname','CMS'),
('0200-000000-in',-2,'prid','1118'),
('0200-000000-in',-1,'bstp','05'),
('0200-000000-in',0,'tsb2','22'),
('0200-000000-in',2,'cdno','card number'),
('0200-000000-in',4,'tsam','amount'),
('0200-000000-in',11,'edno','terminal trace number'),
('0200-000000-in',37,'stno','reference number'),
('0200-000000-in',41,'tmid','terminal'),
('0200-000000-in',42,'uscd','merchant'),
('0200-000000-in',49,'cyno','currency'),
('0200-000000-in',52,'pin','PIN block');
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0210-000000-out',54,'acblac','balance in cents');
-- 1118 bstp 06: transfer to card
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0200-400000-in',-4,'iofg','O'),
('0200-400000-in',-3,'apname','CMS'),
('0200-400000-in',-2,'prid','1118'),
('0200-400000-in',-1,'bstp','06'),
('0200-400000-in',0,'tsb2','23'),
('0200-400000-in',2,'cdno','card number'),
('0200-400000-in',4,'tsam','amount'),
('0200-400000-in',11,'edno','terminal trace number'),
('0200-400000-in',37,'stno','reference number'),
('0200-400000-in',41,'tmid','terminal'),
('0200-400000-in',42,'uscd','merchant'),
('0200-400000-in',49,'cyno','currency'),
('0200-400000-in',52,'pin','PIN block'),
('0200-400000-in',103,'cdno3','card credited or paid');
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0210-400000-out',54,'acblac','balance in cents');
-- 1118 bstp 07: payment
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0200-500000-in',-4,'iofg','O'),
('0200-500000-in',-3,'apname','CMS'),
('0200-500000-in',-2,'prid','1118'),
('0200-500000-in',-1,'bstp','07'),
('0200-500000-in',0,'tsb2','50'),
('0200-500000-in',2,'cdno','card number'),
('0200-500000-in',4,'tsam','amount'),
('0200-500000-in',11,'edno','terminal trace number'),
('0200-500000-in',37,'stno','reference number'),
('0200-500000-in',41,'tmid','terminal'),
('0200-500000-in',42,'uscd','merchant'),
('0200-500000-in',49,'cyno','currency'),
('0200-500000-in',52,'pin','PIN block'),
('0200-500000-in',103,'cdno3','card credited or paid');
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0210-500000-out',54,'acblac','balance in cents');
-- 1118 bstp 08: mini statement
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0200-380000-in',-3,'apname','CMS'),
('0200-380000-in',-2,'prid','1118'),
('0200-380000-in',-1,'bstp','08'),
('0200-380000-in',0,'tsb2','38'),
('0200-380000-in',2,'cdno','card number'),
('0200-380000-in',11,'edno','terminal trace number'),
('0200-380000-in',37,'stno','reference number'),
('0200-380000-in',41,'tmid','terminal'),
('0200-380000-in',42,'uscd','merchant'),
('0200-380000-in',49,'cyno','currency'),
('0200-380000-in',52,'pin','PIN block');
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0210-380000-out',48,'tsamac','statement lines'),
('0210-380000-out',54,'acblac','balance in cents');
-- 1118 bstp 09: void or reversal
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0200-020000-in',-4,'iofg','O'),
('0200-020000-in',-3,'apname','CMS'),
('0200-020000-in',-2,'prid','1118'),
('0200-020000-in',-1,'bstp','09'),
('0200-020000-in',0,'tsb2','09'),
('0200-020000-in',2,'cdno','card number'),
('0200-020000-in',4,'tsam','amount'),
('0200-020000-in',11,'edno','terminal trace number'),
('0200-020000-in',37,'stno','reference number'),
('0200-020000-in',41,'tmid','terminal'),
('0200-020000-in',42,'uscd','merchant'),
('0200-020000-in',49,'cyno','currency');
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0210-020000-out',54,'acblac','balance in cents');
-- 1118 bstp 10: deposit
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0200-210000-in',-4,'iofg','O'),
('0200-210000-in',-3,'apname','CMS'),
('0200-210000-in',-2,'prid','1118'),
('0200-210000-in',-1,'bstp','10'),
('0200-210000-in',0,'tsb2','21'),
('0200-210000-in',2,'cdno','card number'),
('0200-210000-in',4,'tsam','amount'),
('0200-210000-in',11,'edno','terminal trace number'),
('0200-210000-in',37,'stno','reference number'),
('0200-210000-in',41,'tmid','terminal'),
('0200-210000-in',42,'uscd','merchant'),
('0200-210000-in',49,'cyno','currency');
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0210-210000-out',54,'acblac','balance in cents');
-- 1118 bstp 11: debit to account
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0200-420000-in',-4,'iofg','O'),
('0200-420000-in',-3,'apname','CMS'),
('0200-420000-in',-2,'prid','1118'),
('0200-420000-in',-1,'bstp','11'),
('0200-420000-in',0,'tsb2','42'),
('0200-420000-in',2,'cdno','card number'),
('0200-420000-in',4,'tsam','amount'),
('0200-420000-in',11,'edno','terminal trace number'),
('0200-420000-in',37,'stno','reference number'),
('0200-420000-in',41,'tmid','terminal'),
('0200-420000-in',42,'uscd','merchant'),
('0200-420000-in',49,'cyno','currency'),
('0200-420000-in',52,'pin','PIN block'),
('0200-420000-in',103,'cdno3','card credited or paid');
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0210-420000-out',54,'acblac','balance in cents');
-- 1118 bstp 12: passbook statement
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0200-390000-in',-3,'apname','CMS'),
('0200-390000-in',-2,'prid','1118'),
('0200-390000-in',-1,'bstp','12'),
('0200-390000-in',0,'tsb2','39'),
('0200-390000-in',2,'cdno','card number'),
('0200-390000-in',11,'edno','terminal trace number'),
('0200-390000-in',37,'stno','reference number'),
('0200-390000-in',41,'tmid','terminal'),
('0200-390000-in',42,'uscd','merchant'),
('0200-390000-in',48,'tsamac','statement lines'),
('0200-390000-in',49,'cyno','currency');
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0210-390000-out',48,'tsamac','statement lines'),
('0210-390000-out',54,'acblac','balance in cents');
-- 1118 bstp 31: card information
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0200-320000-in',-3,'apname','CMS'),
('0200-320000-in',-2,'prid','1118'),
('0200-320000-in',-1,'bstp','31'),
('0200-320000-in',0,'tsb2','32'),
('0200-320000-in',2,'cdno','card number'),
('0200-320000-in',11,'edno','terminal trace number'),
('0200-320000-in',37,'stno','reference number'),
('0200-320000-in',41,'tmid','terminal'),
('0200-320000-in',42,'uscd','merchant'),
('0200-320000-in',49,'cyno','currency');
INSERT INTO PACK (tabdes,fldseq,fldnam,flddes) VALUES
('0210-320000-out',48,'tsamac','statement lines');
-- What 1118 reads from P019: wrong PIN tries allowed (pmv5), the default currency, the PIN verification key (read with pmv5 '0').
INSERT INTO P019 (pmtp,pmky,pmcd,pmnm,pmv1,pmv2,pmv5) VALUES ('CMS','PIN','wrong','wrong PIN tries','','','3'),
('CMS','CURRENCY','code','default currency','156','',''),
('CMS','PVK','1','PIN verification key','0123456789ABCDEF','FEDCBA9876543210','0');
-- Transaction categories (tsb2) of the card messages: names in statements and notices.
INSERT INTO E003 (tsb2,cyno,tsam,comm) VALUES ('31','',0,'balance inquiry'),
('33','',0,'card and PIN check'),
('70','',0,'PIN change'),
('01','',0,'cash withdrawal'),
('22','',0,'purchase'),
('23','',0,'transfer to card'),
('50','',0,'payment'),
('38','',0,'mini statement'),
('09','',0,'void or reversal'),
('21','',0,'deposit'),
('42','',0,'debit to account'),
('39','',0,'passbook statement'),
('32','',0,'card information');
INSERT INTO Ptab (tabtyp,tablis,tabdes) VALUES ('1118','smmd#acblac#tsamac#otcd','bank card transaction');
