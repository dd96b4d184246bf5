#!/usr/bin/env python3
"""Keep the build green by bookkeeping left-out.txt: compile; append every source file with an error to
left-out.txt (with the first error as its reason); repeat until the build compiles.
With --reinclude it first drops every "does not compile yet", "blocked by" and "waits for" entry (except compiler crashes), so files that
compile now come back in.
usage: tools/fixpoint.py [--reinclude] [max rounds]      (run from the project root; Maven works offline)"""
import os, re, subprocess, sys
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
args = [a for a in sys.argv[1:] if a != "--reinclude"]
rounds = int(args[0]) if args else 40
lo = os.path.join(root, "left-out.txt")
if "--reinclude" in sys.argv:
    lines = open(lo, encoding="utf-8").read().splitlines()
    stale = ("does not compile yet", "blocked by missing/left-out", "waits for ")
    keep = [l for l in lines if not any(w in l for w in stale) or "compiler crash" in l]
    open(lo, "w", encoding="utf-8").write("\n".join(keep) + ("\n" if keep else ""))
    print(f"re-include: kept {len(keep)} of {len(lines)} entries", flush=True)
staged = os.path.join(root, "app/target/staged-sources/")
def rel(p):
    p = p.replace("file://", "")
    return "src/main/java/" + p[len(staged):] if p.startswith(staged) else None
for r in range(rounds):
    res = subprocess.run(["mvn", "-B", "-o", "compile", "-pl", "app"], cwd=root, capture_output=True, text=True)
    out = res.stdout + res.stderr
    bad = {}
    for pattern, prefix in ((r"^\[ERROR\] (file://\S+?\.kt):\d+:\d+ (.*)$", ""),
                            (r"While analysing (\S+?\.kt):\d+:\d+: (.*)$", "compiler crash: "),
                            (r"^\[ERROR\] (\S+?\.java):\[\d+,\d+\] (.*)$", "")):
        for m in re.finditer(pattern, out, re.M):
            f = rel(m.group(1))
            if f:
                bad.setdefault(f, prefix + m.group(2)[:150])
    if res.returncode == 0:
        print(f"round {r}: build compiles"); break
    if not bad:
        open(os.path.join(root, "app/target/fixpoint.log"), "w").write(out)
        print(f"round {r}: failed with no file errors, see app/target/fixpoint.log"); sys.exit(1)
    with open(lo, "a", encoding="utf-8") as fh:
        for f, why in sorted(bad.items()):
            fh.write(f"{f}  # does not compile yet: {why.replace('#', '')}\n")
    print(f"round {r}: left out {len(bad)} more", flush=True)
