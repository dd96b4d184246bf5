#!/usr/bin/env python3
"""Copy left-out.txt into the README's section "Files left out of the build" (run before each commit)."""
import os, re
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
rows = []
for line in open(os.path.join(root, "left-out.txt"), encoding="utf-8"):
    path, _, why = line.partition("#")
    if path.strip():
        rows.append(f"- `{path.strip()}`: {why.strip()}")
readme = os.path.join(root, "README.md")
text = open(readme, encoding="utf-8").read()
start, end = "<!-- left-out:begin -->", "<!-- left-out:end -->"
body = f"{start}\n{len(rows)} files.\n\n" + "\n".join(rows) + f"\n{end}"
text = re.sub(re.escape(start) + ".*?" + re.escape(end), lambda m: body, text, flags=re.S)
open(readme, "w", encoding="utf-8").write(text)
print(f"README: {len(rows)} left-out files listed")
