#!/usr/bin/env python3
"""Stage the sources of the build: src/main/java less the files named in left-out.txt (hard links, so it is fast).
The environment variable LEFT_OUT names another list to use instead.
It also empties the classes directory, so that classes of files now left out can't satisfy other files.
usage: stage-sources.py <project root> <staging dir> [classes dir]"""
import os, shutil, sys
root, out = sys.argv[1:3]
left_out = set()
for line in open(os.environ.get("LEFT_OUT") or os.path.join(root, "left-out.txt"), encoding="utf-8"):
    path = line.split("#")[0].strip()
    if path:
        left_out.add(path)
src = os.path.join(root, "src", "main", "java")
shutil.rmtree(out, ignore_errors=True)
if len(sys.argv) > 3:
    shutil.rmtree(sys.argv[3], ignore_errors=True)
count = 0
for d, _, files in os.walk(src):
    for f in files:
        path = os.path.relpath(os.path.join(d, f), root)
        if path in left_out or not f.endswith((".kt", ".java")):
            continue
        dest = os.path.join(out, os.path.relpath(os.path.join(d, f), src))
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        try:
            os.link(os.path.join(d, f), dest)
        except OSError:
            shutil.copy2(os.path.join(d, f), dest)
        count += 1
print(f"stage-sources: {count} files staged, {len(left_out)} left out")
