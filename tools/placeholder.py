#!/usr/bin/env python3
"""Writes a placeholder PNG: one solid shape (rect or circle) of one colour on a transparent ground.
Usage: placeholder.py OUT.png RRGGBB [rect|circle] [size]"""
import struct, sys, zlib

out, colour = sys.argv[1], bytes.fromhex(sys.argv[2])
shape = sys.argv[3] if len(sys.argv) > 3 else 'rect'
n = int(sys.argv[4]) if len(sys.argv) > 4 else 48
r = n / 2.0
rows = b''
for y in range(n):
    rows += b'\0'
    for x in range(n):
        inside = shape == 'rect' or (x + 0.5 - r) ** 2 + (y + 0.5 - r) ** 2 <= r * r
        rows += colour + (b'\xff' if inside else b'\0')


def chunk(kind, data):
    return struct.pack('>I', len(data)) + kind + data + struct.pack('>I', zlib.crc32(kind + data) & 0xffffffff)


open(out, 'wb').write(b'\x89PNG\r\n\x1a\n' + chunk(b'IHDR', struct.pack('>IIBBBBB', n, n, 8, 6, 0, 0, 0))
                      + chunk(b'IDAT', zlib.compress(rows, 9)) + chunk(b'IEND', b''))
