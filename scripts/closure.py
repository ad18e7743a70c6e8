#!/usr/bin/env python3
"""Finds the sources that compile: kotlinc over the Kotlin files (with the Java files as its sources), then
javac over src/main/java and stubs/ (with kotlinc's classes) and the generated R; each file that either
compiler names in an error is dropped, and again, until both are clean. Writes build-excludes.txt (the
files left out: paths under src/main/java, stubs/<path> for stand-ins). Run after `mvn generate-sources`.
Usage: scripts/closure.py CLASSPATH_FILE [--more]  (--more: start from build-excludes.txt, only adding to it)"""
import glob, os, re, shutil, subprocess, sys, tempfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
m2 = os.path.expanduser('~/.m2/repository')
cp = open(sys.argv[1]).read().strip()
# the AARs' classes, not target/classes, which may hold classes of files now left out
aars = os.path.join(root, 'target/aar-files/main')
cp += ''.join(':' + os.path.join(root, 'target/aars', a[:-4], 'classes') for a in sorted(os.listdir(aars)) if a.endswith('.aar'))
kotlinc = ':'.join(sorted(glob.glob(m2 + '/org/jetbrains/kotlin/kotlin-compiler-embeddable/2.2.10/*.jar'))[-1:] + [
    sorted(glob.glob(m2 + '/' + p + '/*/*.jar'))[-1] for p in (
        'org/jetbrains/kotlin/kotlin-stdlib', 'org/jetbrains/kotlin/kotlin-script-runtime', 'org/jetbrains/kotlin/kotlin-reflect',
        'org/jetbrains/kotlin/kotlin-daemon-embeddable', 'org/jetbrains/intellij/deps/trove4j',
        'org/jetbrains/kotlinx/kotlinx-coroutines-core-jvm', 'org/jetbrains/annotations')])

files = {}  # key as in build-excludes.txt -> absolute path
for base, prefix in (('src/main/java', ''), ('stubs', 'stubs/')):
    for d, _, fs in os.walk(os.path.join(root, base)):
        for f in fs:
            if f.endswith(('.java', '.kt')):
                p = os.path.join(d, f)
                files[prefix + os.path.relpath(p, os.path.join(root, base))] = p
back = {v: k for k, v in files.items()}
# What each file declares and names: dropping a file drops at once each file that imports one of its types, or
# names one from the same package (or a wildcard import), as javac would fail on it in the next round.
strip = re.compile(r'//[^\n]*|/\*.*?\*/|"(?:\\.|[^"\\\n])*"|\'(?:\\.|[^\'\\\n])*\'', re.S)
info = {}
for k, p in files.items():
    text = strip.sub(' ', open(p, encoding='utf-8', errors='replace').read())
    m = re.search(r'^\s*package\s+([\w.]+)', text, re.M)
    pkg = m.group(1) if m else ''
    imports = re.findall(r'^\s*import\s+(?:static\s+)?([\w.]+(?:\.\*)?)', text, re.M)
    if k.endswith('.kt'):
        decl = set(re.findall(r'^(?:(?:public|internal|private|open|abstract|sealed|data|enum|annotation|final|inline|value)\s+)*'
                              r'(?:class|interface|object)\s+([A-Z]\w*)', text, re.M))  # top-level only
    else:
        decl = {os.path.basename(k)[:-5]}
    named = [i for i in imports if not i.endswith('*')]
    explicit = {i.rsplit('.', 1)[-1]: i for i in named}
    wild = {i[:-2] for i in imports if i.endswith('*')}
    info[k] = (pkg, named, explicit, wild, set(re.findall(r'\b[A-Z]\w*', text)), {pkg + '.' + d if pkg else d for d in decl})


def cascade(drop):
    """The files that fail once the files in drop are gone, found from imports and names."""
    out = set(drop)
    # a type that a file still in the build declares too (a second copy) is not gone
    kept = {t for k in files if k not in out and k not in dropped for t in info[k][5]}
    gone = {t for k in drop for t in info[k][5]} - kept
    while gone:
        simple = {}
        for t in gone:
            simple.setdefault(t.rsplit('.', 1)[-1], set()).add(t.rsplit('.', 1)[0] if '.' in t else '')
        new = set()
        for k in files:
            if k in out or k in dropped:
                continue
            pkg, named, explicit, wild, names, _ = info[k]
            hit = any(i in gone or any(i.startswith(t + '.') for t in gone) for i in named)
            if not hit:
                for n in names & simple.keys():
                    if n in explicit and explicit[n] not in gone:
                        continue
                    if pkg in simple[n] or simple[n] & wild:
                        hit = True
                        break
            if hit:
                new.add(k)
        out |= new
        kept -= {t for k in new for t in info[k][5]}
        gone = {t for k in new for t in info[k][5]} - kept
    return out


r_src = [os.path.join(d, f) for d, _, fs in os.walk(os.path.join(root, 'target/generated-sources/r')) for f in fs]
dropped = set()
if '--more' in sys.argv:
    for line in open(os.path.join(root, 'build-excludes.txt')):
        line = line.strip()
        if line and not line.startswith('#'):
            dropped.add(line)
tmp = tempfile.mkdtemp()
jerr = re.compile(r'^(/[^:]+\.java):\d+: error:', re.M)
kerr = re.compile(r'^(?:e: )?(?:file://)?([^:\s]+\.kt):\d+:\d+:? error', re.M)


def run(cmd):
    return subprocess.run(cmd, capture_output=True, text=True, cwd=root)


kotlin_due = True  # kotlinc runs again only after javac has dropped files since its last clean run
java_dropped = False
kout = os.path.join(tmp, 'kt')
while True:
    live = sorted(k for k in files if k not in dropped)
    kts = [files[k] for k in live if k.endswith('.kt')]
    javas = [files[k] for k in live if k.endswith('.java')]
    bad = set()
    if kts and kotlin_due:
        shutil.rmtree(kout, ignore_errors=True)
        with open(os.path.join(tmp, 'kargs'), 'w') as fh:
            fh.write('\n'.join(kts + javas + r_src))
        r = run(['java', '-Xmx10g', '-cp', kotlinc, 'org.jetbrains.kotlin.cli.jvm.K2JVMCompiler', '-no-stdlib',
                 '-no-reflect', '-nowarn', '-jvm-target', '17', '-cp', cp, '-d', kout, '@' + os.path.join(tmp, 'kargs')])
        bad = {os.path.abspath(p) for p in kerr.findall(r.stdout + r.stderr)}
        if r.returncode and not bad:
            print((r.stdout + r.stderr)[:5000], file=sys.stderr)
            sys.exit(1)
        print(f'kotlinc: {len(kts)} files, {len(bad)} with errors', file=sys.stderr, flush=True)
        if not bad:
            kotlin_due = java_dropped = False
    elif kotlin_due:  # no Kotlin file left to check
        kotlin_due = java_dropped = False
    if not bad:
        with open(os.path.join(tmp, 'jargs'), 'w') as fh:
            fh.write('\n'.join(javas + r_src))
        r = run(['javac', '-J-Xmx10g', '-d', os.path.join(tmp, 'classes'), '-cp', cp + ':' + kout, '-sourcepath', '',
                 '-proc:none', '-nowarn', '-Xlint:none', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW',
                 '-encoding', 'UTF-8', '--release', '17', '@' + os.path.join(tmp, 'jargs')])
        bad = set(jerr.findall(r.stderr))
        if r.returncode and not bad:
            print(r.stderr[:5000], file=sys.stderr)
            sys.exit(1)
        print(f'javac: {len(javas)} files, {len(bad)} with errors', file=sys.stderr, flush=True)
        if not bad:
            if not java_dropped:
                break
            kotlin_due = True  # Kotlin files may use what javac dropped
            continue
        java_dropped = True
    unknown = [p for p in bad if p not in back]
    if unknown:
        print('errors outside the sources:', unknown[:10], file=sys.stderr)
        sys.exit(1)
    dropped |= cascade({back[p] for p in bad})
with open(os.path.join(root, 'build-excludes.txt'), 'w') as fh:
    fh.write(''.join(p + '\n' for p in sorted(dropped)))
print(f'{len(files) - len(dropped)} files compile; {len(dropped)} left out', file=sys.stderr)
