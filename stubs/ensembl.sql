-- Stand-in for the Ensembl public MySQL server: the two release 46 databases that Main queries,
-- with only the tables and columns that its queries read, and a few made-up rows.
-- Loaded by stubs/start into a local MariaDB.

DROP DATABASE IF EXISTS homo_sapiens_variation_46_36h;
DROP DATABASE IF EXISTS homo_sapiens_core_46_36h;
CREATE DATABASE homo_sapiens_variation_46_36h;
CREATE DATABASE homo_sapiens_core_46_36h;

USE homo_sapiens_core_46_36h;
CREATE TABLE seq_region (seq_region_id INT PRIMARY KEY, name VARCHAR(40));
CREATE TABLE gene (gene_id INT PRIMARY KEY, display_xref_id INT);
CREATE TABLE transcript (transcript_id INT PRIMARY KEY, gene_id INT, seq_region_id INT,
	seq_region_start INT, seq_region_end INT);
CREATE TABLE exon (exon_id INT PRIMARY KEY, seq_region_id INT, seq_region_start INT, seq_region_end INT);
CREATE TABLE xref (xref_id INT PRIMARY KEY, display_label VARCHAR(40));
CREATE TABLE object_xref (object_xref_id INT PRIMARY KEY, ensembl_id INT,
	ensembl_object_type VARCHAR(40), xref_id INT);

INSERT INTO seq_region VALUES (1, '7'), (2, 'X');
INSERT INTO xref VALUES (11, 'GENEA'), (12, 'GENEB'), (13, 'GENEC');
-- GENEA is named through object_xref only; GENEB and GENEC through gene.display_xref_id.
INSERT INTO gene VALUES (1, NULL), (2, 12), (3, 13);
INSERT INTO object_xref VALUES (1, 1, 'Gene', 11);
INSERT INTO transcript VALUES (1, 1, 1, 10000, 20000), (2, 2, 1, 30000, 35000), (3, 3, 2, 40000, 50000);
INSERT INTO exon VALUES (1, 1, 14000, 14500), (2, 1, 30000, 30500), (3, 2, 40000, 40300);

USE homo_sapiens_variation_46_36h;
CREATE TABLE variation (variation_id INT PRIMARY KEY, name VARCHAR(40), ancestral_allele VARCHAR(40));
CREATE TABLE variation_feature (variation_feature_id INT PRIMARY KEY, variation_id INT,
	seq_region_id INT, seq_region_start INT, consequence_type VARCHAR(40));

INSERT INTO variation VALUES (1, 'rs1001', 'A'), (2, 'rs1002', 'G'), (3, 'rs1003', 'C'), (4, 'rs1004', 'T'), (5, 'rs1005', 'A');
-- rs1001 lies inside GENEA, rs1002 before GENEB's start, rs1003 past GENEC's end;
-- rs1004 has no variation_feature row; rs1005 lies inside GENEB.
INSERT INTO variation_feature VALUES (1, 1, 1, 15000, 'INTRONIC'), (2, 2, 1, 28000, 'UPSTREAM'),
	(3, 3, 2, 52000, 'DOWNSTREAM'), (5, 5, 1, 32500, 'INTRONIC');

CREATE USER IF NOT EXISTS 'anonymous'@'%';
GRANT SELECT ON homo_sapiens_variation_46_36h.* TO 'anonymous'@'%';
GRANT SELECT ON homo_sapiens_core_46_36h.* TO 'anonymous'@'%';
