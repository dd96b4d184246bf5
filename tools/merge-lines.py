#!/usr/bin/env python3
"""Resolve git merge conflicts (merge.conflictStyle=diff3) that come from parallel work on the build's bookkeeping:
hunks of left-out.txt and of import lines merge as line sets (both sides' additions kept, what either side removed
dropped); other hunks merge token by token when both sides changed different tokens. Hunks it can't settle stay.
usage: tools/merge-lines.py FILE..."""
import difflib, re, sys


def line_set(base, ours, theirs):
    removed = {l for l in base if l not in ours or l not in theirs}
    merged = []
    for l in ours + theirs:
        if l in removed or (l in merged and l.strip()):
            continue
        merged.append(l)
    return merged


def tokens(s):
    return re.findall(r'\w+|\s+|[^\w\s]', s)


def token_merge(base, ours, theirs):
    b = tokens(base)
    edits = []
    for side in (tokens(ours), tokens(theirs)):
        sm = difflib.SequenceMatcher(None, b, side, autojunk=False)
        edits += [(i1, i2, side[j1:j2]) for op, i1, i2, j1, j2 in sm.get_opcodes() if op != 'equal']
    edits.sort(key=lambda e: (e[0], e[1]))
    for x, y in zip(edits, edits[1:]):
        if (y[0] < x[1] or y[0] == x[0] == x[1] == y[1]) and x != y:
            return None
    out, pos, seen = [], 0, []
    for i1, i2, rep in edits:
        if (i1, i2, rep) in seen:
            continue
        seen.append((i1, i2, rep))
        if i1 < pos:
            return None
        out += b[pos:i1] + rep
        pos = i2
    return ''.join(out + b[pos:])


for path in sys.argv[1:]:
    lines = open(path, encoding='utf-8').read().split('\n')
    out, i, left = [], 0, 0
    while i < len(lines):
        if not lines[i].startswith('<<<<<<< '):
            out.append(lines[i]); i += 1; continue
        j = i + 1; parts = [[], [], []]; k = 0
        while not lines[j].startswith('>>>>>>> '):
            if lines[j].startswith('||||||| ') or lines[j].startswith('======='):
                k += 1
            else:
                parts[k].append(lines[j])
            j += 1
        ours, base, theirs = parts
        if path.endswith('left-out.txt') or all(l.startswith('import ') or not l.strip() for l in ours + base + theirs):
            out += line_set(base, ours, theirs)
        else:
            merged = token_merge('\n'.join(base), '\n'.join(ours), '\n'.join(theirs))
            if merged is None:
                left += 1; out += lines[i:j + 1]
            else:
                out += merged.split('\n')
        i = j + 1
    open(path, 'w', encoding='utf-8').write('\n'.join(out))
    print(f"{path}: {'resolved' if not left else f'{left} hunks left'}")
