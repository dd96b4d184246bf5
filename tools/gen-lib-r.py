#!/usr/bin/env python3
"""Write an R.java for every library package, holding only the symbols that library declares
(its AAR's R.txt) with the final ids of the app's resource table (aapt --output-text-symbols R.txt).
aapt's own --extra-packages does the same job but copies ALL symbols into every package
(~100 MB of Java for 40 packages here), which is slow to compile.
usage: gen-lib-r.py <app R.txt> <dir with one sub-dir per AAR (R.txt + AndroidManifest.xml)> <out dir> <app package>
"""
import os, re, sys
app_rtxt, work, out, app_pkg = sys.argv[1:5]
final = {}  # (type, name) -> (javatype, value)
for line in open(app_rtxt):
    m = re.match(r'(int\[\]|int) (\w+) (\w+) (.*)$', line.strip())
    if m:
        final[(m.group(2), m.group(3))] = (m.group(1), m.group(4))
by_pkg = {}
for d in sorted(os.listdir(work)):
    rtxt, man = os.path.join(work, d, "R.txt"), os.path.join(work, d, "AndroidManifest.xml")
    if not (os.path.isfile(rtxt) and os.path.getsize(rtxt) and os.path.isfile(man)):
        continue
    m = re.search(r'package="([^"]+)"', open(man, encoding="utf-8").read())
    if not m or m.group(1) == app_pkg:
        continue
    syms = by_pkg.setdefault(m.group(1), set())
    for line in open(rtxt):
        p = line.split()
        if len(p) >= 3:
            syms.add((p[1], p[2]))
missing = 0
for pkg, syms in sorted(by_pkg.items()):
    types = {}
    for t, n in sorted(syms):
        if (t, n) not in final and t == "styleable" and "_android_lStar" in n:
            final[(t, n)] = final.get((t, n.replace("_android_", "_")))  # aar-res-fix.py dropped android:lStar
        if final.get((t, n)) is None:
            missing += 1
            continue
        types.setdefault(t, []).append((n,) + final[(t, n)])
    lines = [f"package {pkg};", "", "public final class R {"]
    for t in sorted(types):
        lines.append(f"  public static final class {t} {{")
        for n, jt, v in types[t]:
            if jt == "int[]":
                lines.append(f"    public static final int[] {n} = {v.replace('{', '{').replace('}', '}')};")
            else:
                lines.append(f"    public static final int {n} = {v};")
        lines.append("  }")
    lines.append("}")
    path = os.path.join(out, *pkg.split("."))
    os.makedirs(path, exist_ok=True)
    open(os.path.join(path, "R.java"), "w").write("\n".join(lines) + "\n")
print(f"gen-lib-r: {len(by_pkg)} library R classes" + (f", {missing} symbols not in the app table (skipped)" if missing else ""))
