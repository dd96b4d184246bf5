#!/usr/bin/env python3
"""Flatten an Android (AAR) dependency graph for Maven.

Why: many Google/androidx POMs (material, koin-android, every Kotlin-multiplatform
root POM such as androidx.compose.ui:ui -> ui-android) declare AAR dependencies
WITHOUT <type>aar</type>, so Maven looks for a .jar that does not exist; and
androidx POMs pin same-group siblings with exact ranges [x,x] that Maven's
nearest-wins cannot reconcile. This script resolves the graph itself, Gradle
style (highest requested version wins), using Maven only to download POMs, and
writes the closure as direct dependencies with the right <type> and a *:*
exclusion into libs/pom.xml between the GENERATED markers.

Usage: python3 tools/gen-aar-deps.py   (reads libs/aar-deps.txt: g:a:v per line,
optionally "g:a:v test" - test-only roots are still put in the libs module)
"""
import os, re, subprocess, sys, xml.etree.ElementTree as ET

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
M2 = os.path.expanduser(os.environ.get("M2_REPO", "~/.m2/repository"))
NS = "{http://maven.apache.org/POM/4.0.0}"

def vkey(v):
    out = []
    for p in re.split(r"[.\-]", v):
        out.append((0, int(p), "") if p.isdigit() else (-1, 0, p))  # qualifiers sort below numbers
    return out

def pom_path(g, a, v):
    return os.path.join(M2, g.replace(".", "/"), a, v, f"{a}-{v}.pom")

def download(gavs):
    """Batch-download POMs with one Maven run (type pom, no transitives)."""
    gavs = [x for x in gavs if not os.path.exists(pom_path(*x))]
    if not gavs:
        return
    deps = "".join(f"<dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version><type>pom</type>"
                   f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>"
                   for g, a, v in gavs)
    d = os.path.join(ROOT, "libs", "target", "gen-aar-deps")  # scratch POM, under target/
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "pom.xml"), "w").write(
        f"<project><modelVersion>4.0.0</modelVersion><groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version>"
        f"<packaging>pom</packaging><dependencies>{deps}</dependencies></project>")
    r = subprocess.run(["mvn", "-B", "-q", "-f", os.path.join(d, "pom.xml"),
                        "org.apache.maven.plugins:maven-dependency-plugin:3.8.1:resolve"], capture_output=True, text=True)
    if r.returncode != 0:
        print("note: some POMs not served:", ", ".join(sorted(set(re.findall(r"([\w.\-]+:[\w.\-]+):pom:([\w.\-]+)", r.stdout and r.stdout or "")) and [f"{m[0]}:{m[1]}" for m in re.findall(r"([\w.\-]+:[\w.\-]+):pom:([\w.\-]+)", r.stdout)]))[:800], file=sys.stderr)

cache = {}
def load(g, a, v):
    key = (g, a, v)
    if key in cache:
        return cache[key]
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        download([key])
    if not os.path.exists(p):
        return None  # not served (this mirror is partial); fine unless it is the version finally selected
    root = ET.parse(p).getroot()
    def t(el, name):
        x = el.find(NS + name)
        return x.text.strip() if x is not None and x.text else None
    props = {}
    par = root.find(NS + "parent")
    if par is not None:
        pinfo = load(t(par, "groupId"), t(par, "artifactId"), t(par, "version"))
        if pinfo: props.update(pinfo["props"])
    pr = root.find(NS + "properties")
    if pr is not None:
        for e in pr:
            props[e.tag.replace(NS, "")] = (e.text or "").strip()
    props.update({"project.version": v, "pom.version": v, "version": v, "project.groupId": g})
    def interp(s):
        for _ in range(5):
            s2 = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
            if s2 == s: break
            s = s2
        return s
    deps = []
    ds = root.find(NS + "dependencies")
    for d in (ds if ds is not None else []):
        scope = t(d, "scope") or "compile"
        if scope in ("test", "provided", "system") or (t(d, "optional") == "true"):
            continue
        dv = t(d, "version")
        if dv is None:
            continue
        dv = interp(dv)
        m = re.match(r"^[\[(]([^,\])]+)", dv)   # [1.7.0] / [1.7.0,1.7.0] / [1.0,2.0) -> lower bound
        if m: dv = m.group(1)
        deps.append((interp(t(d, "groupId")), interp(t(d, "artifactId")), dv, t(d, "type") or "jar", scope))
    info = {"packaging": t(root, "packaging") or "jar", "deps": deps, "props": props}
    cache[key] = info
    return info

def main():
    roots = []
    for line in open(os.path.join(ROOT, "libs", "aar-deps.txt")):
        line = line.split("#")[0].strip()
        if line:
            roots.append(tuple(line.split()[0].split(":")))
    want = {}  # (g,a) -> best version
    for g, a, v in roots:
        want[(g, a)] = max(want.get((g, a), v), v, key=vkey)
    done = set()
    while True:
        # Kotlin-multiplatform split: an old root artifact (e.g. androidx.collection:collection:1.2.0) still
        # holds classes that its -jvm/-android variant (collection-jvm:1.4.4) now holds: align the root up.
        for (g, a), v in list(want.items()):
            for suf in ("-jvm", "-android"):
                if a.endswith(suf) and (g, a[:-len(suf)]) in want and vkey(want[(g, a[:-len(suf)])]) < vkey(v):
                    want[(g, a[:-len(suf)])] = v
        todo = [(g, a, v) for (g, a), v in want.items() if (g, a, v) not in done]
        if not todo:
            break
        download(todo)
        for g, a, v in todo:
            done.add((g, a, v))
            info = load(g, a, v)
            if info is None:
                continue
            for dg, da, dv, dt, sc in info["deps"]:
                cur = want.get((dg, da))
                if cur is None or vkey(dv) > vkey(cur):
                    want[(dg, da)] = dv
    missing = [f"{g}:{a}:{v}" for (g, a), v in sorted(want.items()) if load(g, a, v) is None]
    if missing:
        raise SystemExit("selected versions not served (add a higher g:a:v to aar-deps.txt):\n  " + "\n  ".join(missing))
    lines = []
    for (g, a), v in sorted(want.items()):
        info = load(g, a, v)
        if info is None:
            raise SystemExit(f"selected version not served: {g}:{a}:{v}")
        pk = info["packaging"]
        typ = {"aar": "aar", "pom": "pom", "bundle": "jar"}.get(pk, "jar")
        if typ == "pom":
            continue  # pure POMs (BOM-like roots) carry no classes
        # KMP root POMs without an artifact of their own: jar may not exist; check later by resolving
        tline = f"<type>{typ}</type>" if typ != "jar" else ""
        lines.append(f"    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{tline}"
                     f"<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>")
    # resource priority for aapt (-S, leftmost wins): a library before the libraries it depends on, as AGP merges
    order, seen = [], set()
    def visit(ga):
        if ga in seen: return
        seen.add(ga)
        info = load(ga[0], ga[1], want[ga])
        for dg, da, *_ in (info["deps"] if info else []):
            if (dg, da) in want: visit((dg, da))
        order.append(ga)
    for g, a, v in roots: visit((g, a))
    for ga in sorted(want): visit(ga)
    with open(os.path.join(ROOT, "libs", "aar-order.txt"), "w") as f:
        f.write("# generated by tools/gen-aar-deps.py: resource priority for aapt, highest first\n")
        for g, a in reversed(order):
            f.write(f"{a}-{want[(g, a)]}\n")
    pom = os.path.join(ROOT, "libs", "pom.xml")
    txt = open(pom).read()
    new = re.sub(r"(<!-- BEGIN GENERATED[^\n]*\n).*?(\s*<!-- END GENERATED)", lambda m: m.group(1) + "\n".join(lines) + m.group(2), txt, flags=re.S)
    open(pom, "w").write(new)
    # warn about Kotlin-multiplatform root jars without classes whose -jvm/-android variant is not in the list
    for (g, a), v in sorted(want.items()):
        j = pom_path(g, a, v)[:-4] + ".jar"
        if os.path.exists(j) and not re.search(r"\.class", subprocess.run(["unzip", "-l", j], capture_output=True, text=True).stdout):
            if (g, a + "-jvm") not in want and (g, a + "-android") not in want:
                print(f"WARNING: {g}:{a}:{v} has no classes and no -jvm/-android variant in the list; add {g}:{a}-jvm:{v} to aar-deps.txt?")
    print(f"{len(lines)} dependencies written ({sum('<type>aar' in l for l in lines)} aar)")

main()
