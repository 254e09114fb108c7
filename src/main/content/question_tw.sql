-- Sample content database: questions of levels 1 to 6 with their grammars and patterns.
-- A sentence's words are joined by '&': "(...)" is a group of words, "<a|b|c>" and "{a|b}" a
-- choice whose first item is the answer, "[...]" a distractor. gramid and pattid list ids by '|'.
CREATE TABLE gram (id INTEGER PRIMARY KEY, gr_name TEXT, gr_desc TEXT);
CREATE TABLE patt (id INTEGER PRIMARY KEY, struct TEXT, pt_desc TEXT);
CREATE TABLE question (id INTEGER PRIMARY KEY, level INTEGER, wav TEXT, ex TEXT, trans TEXT,
    notes TEXT, pattid TEXT, gramid TEXT);

INSERT INTO gram VALUES (1, 'be 動詞', 'am / is / are 隨主詞變化');
INSERT INTO gram VALUES (2, '現在簡單式', '表示習慣或事實');
INSERT INTO gram VALUES (3, '過去簡單式', '表示過去發生的動作');
INSERT INTO gram VALUES (4, '現在進行式', 'be + V-ing');
INSERT INTO gram VALUES (5, '未來式', 'will / be going to + 原形動詞');
INSERT INTO gram VALUES (6, '現在完成式', 'have / has + 過去分詞');
INSERT INTO gram VALUES (7, '被動語態', 'be + 過去分詞');
INSERT INTO gram VALUES (8, '關係代名詞', 'who / which / that 引導形容詞子句');

INSERT INTO patt VALUES (1, 'S + be + C', '主詞 + be 動詞 + 補語');
INSERT INTO patt VALUES (2, 'S + V + O', '主詞 + 動詞 + 受詞');
INSERT INTO patt VALUES (3, 'S + V', '主詞 + 動詞');
INSERT INTO patt VALUES (4, 'S + V + O + O', '主詞 + 動詞 + 間接受詞 + 直接受詞');
INSERT INTO patt VALUES (5, 'S + V + O + C', '主詞 + 動詞 + 受詞 + 受詞補語');

INSERT INTO question VALUES (1, 1, 'q001', 'I&am&a&student&.', '我是學生。', '', '1', '1');
INSERT INTO question VALUES (2, 1, 'q002', 'She&<is|are|am>&my&(best friend)&.', '她是我最好的朋友。', '', '1', '1');
INSERT INTO question VALUES (3, 1, 'q003', 'They&play&[plays]&football&every&day&.', '他們每天踢足球。', '', '2', '2');
INSERT INTO question VALUES (4, 2, 'q004', 'He&{went|goes}&to&school&(by bus)&yesterday&[go]&.', '他昨天搭公車上學。', '', '3', '3');
INSERT INTO question VALUES (5, 2, 'q005', 'We&<are|is|be>&reading&a&book&now&.', '我們現在正在看書。', '', '2', '1|4');
INSERT INTO question VALUES (6, 2, 'q006', 'My&father&cooks&[cook]&dinner&.', '我爸爸煮晚餐。', '', '2', '2');
INSERT INTO question VALUES (7, 3, 'q007', 'I&will&{visit|visited}&my&grandmother&(next week)&.', '我下週會去看祖母。', '', '2', '5');
INSERT INTO question VALUES (8, 3, 'q008', 'She&gave&me&a&<gift|gifts|gifted>&.', '她給了我一份禮物。', '', '4', '3');
INSERT INTO question VALUES (9, 3, 'q009', 'The&baby&is&sleeping&[sleeps]&.', '嬰兒正在睡覺。', '', '3', '1|4');
INSERT INTO question VALUES (10, 4, 'q010', 'I&have&{lived|live}&here&(for ten years)&.', '我住在這裡十年了。', '', '3', '6');
INSERT INTO question VALUES (11, 4, 'q011', 'They&made&him&<captain|captains|a captain>&.', '他們選他當隊長。', '', '5', '3');
INSERT INTO question VALUES (12, 4, 'q012', 'We&are&going&to&[go]&travel&.', '我們打算去旅行。', '', '3', '5');
INSERT INTO question VALUES (13, 5, 'q013', 'The&window&was&{broken|broke}&(by the boy)&.', '窗戶被那個男孩打破了。', '', '1', '7');
INSERT INTO question VALUES (14, 5, 'q014', 'She&has&<finished|finish|finishing>&her&homework&.', '她已經寫完功課了。', '', '2', '6');
INSERT INTO question VALUES (15, 5, 'q015', 'English&is&spoken&[speaks]&here&.', '這裡說英語。', '', '1', '7');
INSERT INTO question VALUES (16, 6, 'q016', 'The&man&{who|which}&lives&(next door)&is&a&doctor&.', '住在隔壁的男人是醫生。', '', '1', '8|2');
INSERT INTO question VALUES (17, 6, 'q017', 'This&is&the&book&<that|who|whom>&I&bought&(last week)&.', '這是我上週買的書。', '', '1', '8|3');
INSERT INTO question VALUES (18, 6, 'q018', 'The&song&was&written&[wrote]&by&him&.', '這首歌是他寫的。', '', '1', '7');
