#!/usr/bin/env python3
"""Lays out the sample content where the app reads it (default /dreye/el/makesentence):
databases/question_tw, built from question_tw.sql, and files/data_tw.idx and data_tw.dat, the
sentence sounds. Record N of the .idx is 8 bytes, the little-endian offset and length of question
N's clip in the .dat; each clip is a placeholder, half a second of silent MP3 frames.
Usage: python3 install.py [folder]"""
import os, sqlite3, struct, sys

here = os.path.dirname(os.path.abspath(__file__))
root = sys.argv[1] if len(sys.argv) > 1 else '/dreye/el/makesentence'
os.makedirs(os.path.join(root, 'databases'), exist_ok=True)
os.makedirs(os.path.join(root, 'files'), exist_ok=True)
database = os.path.join(root, 'databases', 'question_tw')
if os.path.exists(database):
    os.remove(database)
db = sqlite3.connect(database)
with open(os.path.join(here, 'question_tw.sql'), encoding='utf-8') as sql:
    db.executescript(sql.read())
count = db.execute('select max(id) from question').fetchone()[0]
db.close()

# MPEG-1 Layer III, 128 kbit/s, 44.1 kHz: a 417-byte frame whose zero body decodes to silence.
frame = bytes([0xFF, 0xFB, 0x90, 0x64]) + bytes(413)
index, data = bytearray(), bytearray()
clip = frame * 20
for _ in range(count):
    index += struct.pack('<ii', len(data), len(clip))
    data += clip
with open(os.path.join(root, 'files', 'data_tw.idx'), 'wb') as f:
    f.write(index)
with open(os.path.join(root, 'files', 'data_tw.dat'), 'wb') as f:
    f.write(data)
