#!/usr/bin/env python3
"""Make AAR res/ folders (written for aapt2 by AGP 7/8) acceptable to aapt v1 (Debian's 'aapt').
usage: aar-res-fix.py <dir> ...   (each dir is a res/ folder, rewritten in place)
 - <id name="x"/>                       -> <item type="id" name="x"/>
 - <macro name="m">v</macro> (aapt2)     -> removed, every @macro/m replaced by v in all given dirs
 - a <declare-styleable> listing the same <attr> twice (aapt2 tolerates it) -> duplicates dropped
 - ="@id/x" in layout/xml/... files (aapt2 allows forward references, aapt v1 does not) -> ="@+id/x"
 - <dimen name="x">30%</dimen> (fraction; aapt v1 wants <item type="dimen">)  -> <item name="x" type="dimen">30%</item>
 - <attr format="..." name="android:x"/> in a styleable (re-declares a framework attr) -> format dropped
The framework resources are Debian's framework-res.apk (API 29), so what needs API 31 goes:
 - <attr name="android:lStar"/> in a styleable -> dropped (gen-lib-r.py points its index at the styleable's lStar)
 - the dynamic colours: color-v*/ files and values-v*/ items that refer to @android:color/system_* (or to such a
   colour, transitively) -> removed
"""
import os, re, sys

dirs = sys.argv[1:]
files = [os.path.join(r, f) for d in dirs for r, _, fs in os.walk(d) for f in fs if f.endswith(".xml")]
MACRO = re.compile(r'<macro\s+name="([^"]+)"\s*>(.*?)</macro>\s*', re.S)
macros = {}
for f in files:
    if "/values" in f:
        for m in MACRO.finditer(open(f, encoding="utf-8").read()):
            macros[m.group(1)] = m.group(2).strip()
def sub_macros(s):
    for _ in range(10):
        s2 = re.sub(r'@macro/([\w.]+)', lambda m: macros.get(m.group(1), m.group(0)), s)
        if s2 == s:
            break
        s = s2
    return s
ATTR = re.compile(r'<attr\s+[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)\s*', re.S)
def dedupe_styleable(m):
    seen = set()
    def one(a):
        if a.group(1) in seen:
            return ""
        seen.add(a.group(1))
        return a.group(0)
    body = ATTR.sub(one, m.group(2))
    body = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"', r'<attr name="\1"', body)
    body = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"', r'<attr name="\1"', body)
    body = re.sub(r'<attr\s+name="android:lStar"\s*/>\s*', "", body)
    return m.group(1) + body + m.group(3)
changed = 0
for f in files:
    s = open(f, encoding="utf-8").read()
    o = s
    if "/values" in f:
        s = re.sub(r'<id(\s+name="[^"]+")\s*/>', r'<item type="id"\1/>', s)
        s = re.sub(r'<id(\s+name="[^"]+")\s*>\s*</id>', r'<item type="id"\1/>', s)
        s = MACRO.sub("", s)
        s = re.sub(r'<dimen\s+name="([^"]+)"\s*>([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', s)
        s = re.sub(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', dedupe_styleable, s, flags=re.S)
    else:
        s = s.replace('="@id/', '="@+id/')
    if "@macro/" in s:
        s = sub_macros(s)
    if s != o:
        open(f, "w", encoding="utf-8").write(s)
        changed += 1
# dynamic colours (API 31): drop what refers to the system palette, until nothing refers to a dropped colour
ITEM = re.compile(r'\s*<(color|item)\b[^>]*?name="([^"]+)"[^>]*>([^<]*)</\1>')
REF = re.compile(r'@(?:android:color/system_\w+|color/(\w+))')
gone = set()
def dead(text):
    return any(m.group(1) is None or m.group(1) in gone for m in REF.finditer(text))
def drop(m):
    if not dead(m.group(3)):
        return m.group(0)
    if m.group(1) == "color":
        gone.add(m.group(2))
    return ""
while True:
    before = len(gone)
    for f in [f for f in files if re.search(r'/(color|values)-v\d+/', f) and os.path.exists(f)]:
        s = open(f, encoding="utf-8").read()
        if "/color-v" in f:
            if dead(s):
                gone.add(os.path.basename(f)[:-4]); os.remove(f); changed += 1
        elif ITEM.sub(drop, s) != s:
            open(f, "w", encoding="utf-8").write(ITEM.sub(drop, s)); changed += 1
    if len(gone) == before:
        break
print(f"aar-res-fix: {len(files)} xml files, {changed} rewritten, {len(macros)} macros inlined")
