#!/usr/bin/env python3
"""Makes src/main/resources/FEstr.kdmf (the layout BitmapFont.load reads) from WenQuanYi Bitmap Song 12px
(Debian package xfonts-wqy, converted with pcf2bdf), for every character the code and the text resources use."""
import os, re, struct, subprocess, sys
ROOT = sys.argv[1] if len(sys.argv) > 1 else os.path.join(os.path.dirname(os.path.abspath(__file__)), "..")
BDF = os.path.join(os.environ.get("TMPDIR", "/tmp"), "wqy9.bdf")
if not os.path.exists(BDF):
    subprocess.check_call(['pcf2bdf', '-o', BDF, '/usr/share/fonts/X11/misc/wenquanyi_9pt.pcf'])
glyphs, cur = {}, None
for line in open(BDF, encoding='latin-1'):
    w = line.split()
    if not w:
        continue
    if w[0] == 'ENCODING':
        cur = {'enc': int(w[1])}
    elif w[0] == 'DWIDTH' and cur is not None:
        cur['dw'] = int(w[1])
    elif w[0] == 'BBX' and cur is not None:
        cur['bbx'] = tuple(map(int, w[1:5]))
    elif w[0] == 'BITMAP' and cur is not None:
        cur['rows'] = []
    elif w[0] == 'ENDCHAR' and cur is not None:
        glyphs[cur['enc']] = cur
        cur = None
    elif cur is not None and 'rows' in cur:
        cur['rows'].append(int(w[0], 16) << (32 - 4 * len(w[0])))
chars = set(chr(c) for c in range(0x20, 0x7f))
src = os.path.join(ROOT, 'src/main')
for d, _, fs in os.walk(src):
    for f in fs:
        p = os.path.join(d, f)
        if f.endswith('.java'):
            t = open(p, encoding='utf-8').read()
            for lit in re.findall(r'"((?:\\.|[^"\\])*)"|\'((?:\\.|[^\'\\])+)\'', t):
                s = lit[0] or lit[1]
                s = re.sub(r'\\u([0-9a-fA-F]{4})', lambda m: chr(int(m.group(1), 16)), s)
                chars.update(s)
        elif f.endswith('.txt'):
            chars.update(open(p, encoding='utf-8').read())
chars = sorted(c for c in chars if c >= ' ' and ord(c) in glyphs and c != '\u25a1')
chars.append('\u25a1')  # unknown characters draw as the last glyph
ROWS, COLS = 12, 2
out = bytearray([ROWS, COLS]) + struct.pack('>H', len(chars))
for c in chars:
    out += struct.pack('>H', ord(c))
out += bytes([6, 12, 12])
for c in chars:
    g = glyphs[ord(c)]
    w, h, xo, yo = g['bbx']
    cell = [0] * ROWS
    for i, bits in enumerate(g['rows']):
        y = yo + h - 1 - i          # height above the baseline
        r = 9 - y
        if 0 <= r < ROWS:
            v = (bits >> 16) >> max(xo, 0) if xo >= 0 else (bits >> 16) << -xo
            cell[r] |= v & 0xFFFF
    for v in cell:
        out += bytes([(v >> 8) & 0xFF, v & 0xFF])
dst = os.path.join(ROOT, 'src/main/resources/FEstr.kdmf')
os.makedirs(os.path.dirname(dst), exist_ok=True)
open(dst, 'wb').write(out)
print(len(chars), 'glyphs,', len(out), 'bytes')
