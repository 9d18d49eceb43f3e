#!/usr/bin/env python3
"""Writes a public.xml that pins resource ids to the numbers that the first commit's R$*.java copies give.

Usage: pin_resource_ids.py <src/main/java> <R.txt of a first aapt run> <out/values/public.xml>
Only names that the resources define (they stand in R.txt) are pinned; aapt numbers the rest around them.
The copies give anim the type 0x01, which aapt 1 keeps for attr ("First type is not attr!"): anim is left
to aapt.
"""
import glob, os, re, sys
from xml.sax.saxutils import quoteattr

java_dir, symbols, out = sys.argv[1:4]
pinned = {}
for path in glob.glob(os.path.join(java_dir, "**", "R$*.java"), recursive=True):
    kind = os.path.basename(path)[2:-5]
    if kind == "anim":
        continue
    with open(path, encoding="utf-8") as f:
        for name, value in re.findall(r"\b(\w+)\s*=\s*(0x[0-9a-fA-F]+|\d+)\s*;", f.read()):
            pinned[(kind, name)] = int(value, 0)
defined = set()
with open(symbols, encoding="utf-8") as f:
    for line in f:
        parts = line.split()
        if len(parts) >= 3 and parts[0] == "int":
            defined.add((parts[1], parts[2]))
os.makedirs(os.path.dirname(out), exist_ok=True)
with open(out, "w", encoding="utf-8") as f:
    f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
    for (kind, name), value in sorted(pinned.items()):
        if (kind, name) in defined:
            if kind == "id":
                f.write('  <item type="id" name=%s/>\n' % quoteattr(name))
            f.write('  <public type="%s" name=%s id="0x%08x"/>\n' % (kind, quoteattr(name), value))
    f.write("</resources>\n")
