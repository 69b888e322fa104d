#!/usr/bin/env python3
# Assembles an event listing (evt00_data.txt) into the binary event file read by HpExLib_Adventure.
#   usage: python3 evtasm.py LISTING OUTPUT
# Listing: whitespace-separated tokens, '#' to end of line is a comment.
#   :NAME   entry label here      b N   one byte (-128..255)
#   w N     two bytes (-32768..65535)      "text"   u16 byte length + UTF-8 bytes
# Output (big-endian): u16 labelCount, labelCount x (string name, u32 absolute offset), then the commands.
import re
import struct
import sys

TOKEN = re.compile(r'"[^"]*"|#.*|\S+')


def string(text):
    data = text.encode('utf-8')
    return struct.pack('>H', len(data)) + data


def number(tok, lo, hi, fmt, where):
    n = int(tok, 0)
    if not lo <= n <= hi:
        sys.exit('%s: %d out of range' % (where, n))
    return struct.pack(fmt.upper() if n >= 0 else fmt, n)


def assemble(text):
    labels, body = [], bytearray()
    tokens = [(t, i + 1) for i, line in enumerate(text.splitlines()) for t in TOKEN.findall(line) if t[0] != '#']
    pos = 0
    while pos < len(tokens):
        tok, line = tokens[pos]
        where = 'line %d' % line
        pos += 1
        if tok.startswith(':'):
            labels.append((tok[1:], len(body)))
        elif tok.startswith('"'):
            body += string(tok[1:-1])
        elif tok in ('b', 'w') and pos < len(tokens):
            arg = tokens[pos][0]
            pos += 1
            body += number(arg, -128, 255, '>b', where) if tok == 'b' else number(arg, -32768, 65535, '>h', where)
        else:
            sys.exit('%s: unexpected %r' % (where, tok))
    head = 2 + sum(2 + len(name.encode('utf-8')) + 4 for name, _ in labels)
    out = bytearray(struct.pack('>H', len(labels)))
    for name, offset in labels:
        out += string(name) + struct.pack('>I', head + offset)
    return bytes(out + body)


if __name__ == '__main__':
    with open(sys.argv[1], encoding='utf-8') as f:
        data = assemble(f.read())
    with open(sys.argv[2], 'wb') as f:
        f.write(data)
