#!/usr/bin/env python3
"""Finds the sources that compile: kotlinc over the Kotlin files (with the Java files as its sources), then
javac over src/main/java and stubs/ (with kotlinc's classes) and the generated R; each file that either
compiler names in an error is dropped, and again, until both are clean; then the left-out Java files that
compile against the rest come back, and the whole is checked again. Writes build-excludes.txt (the files left
out: paths under src/main/java, stubs/<path> for stand-ins). Run after `mvn generate-sources`.
Usage: scripts/closure.py CLASSPATH_FILE [--more]  (--more: start from the files that build-excludes.txt leaves out)"""
import glob, os, re, shutil, subprocess, sys, tempfile, zipfile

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


# the classes that the class path holds: a left-out copy of one of them is not gone
cp_types = set()
for entry in cp.split(':'):
    if entry.endswith('.jar') and os.path.isfile(entry):
        with zipfile.ZipFile(entry) as jar:
            names = jar.namelist()
    elif os.path.isdir(entry):
        names = [os.path.relpath(os.path.join(d, f), entry) for d, _, fs in os.walk(entry) for f in fs]
    else:
        continue
    cp_types |= {n[:-6].replace('/', '.') for n in names if n.endswith('.class') and '$' not in n}


def cascade(drop, pool=None, by_name=True):
    """The files of pool (by default those in the build) that fail once the files in drop are gone, found from
    imports and (by_name) the names of the same package or a wildcard import."""
    pool = pool if pool is not None else {k for k in files if k not in dropped}
    out = set(drop)
    # a type that a file still in the build declares too (a second copy) is not gone
    kept = {t for k in files if k not in out and (k not in dropped or k in pool) for t in info[k][5]} | cp_types
    gone = {t for k in drop for t in info[k][5]} - kept
    while gone:
        simple = {}
        for t in gone:
            simple.setdefault(t.rsplit('.', 1)[-1], set()).add(t.rsplit('.', 1)[0] if '.' in t else '')
        new = set()
        for k in pool:
            if k in out:
                continue
            pkg, named, explicit, wild, names, _ = info[k]
            hit = any(i in gone or any(i.startswith(t + '.') for t in gone) for i in named)
            if not hit and by_name:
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


kout = os.path.join(tmp, 'kt')


def settle():
    """Drops files until kotlinc and javac both compile the rest."""
    global dropped
    kotlin_due = True  # kotlinc runs again only after javac has dropped files since its last clean run
    java_dropped = False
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
            shutil.rmtree(os.path.join(tmp, 'classes'), ignore_errors=True)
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


settle()
# A file can fail in a round only because of another that a later round drops (a broken copy that javac took
# first, say): try the left-out Java files again against the classes of the rest; those that compile come back,
# and the whole set is checked again.
while True:
    kept_types = {t for k in files if k not in dropped for t in info[k][5]}
    retry = {k for k in dropped if k.endswith('.java') and not info[k][5] & (kept_types | cp_types)}
    while retry:
        with open(os.path.join(tmp, 'rargs'), 'w') as fh:
            fh.write('\n'.join(files[k] for k in sorted(retry)))
        shutil.rmtree(os.path.join(tmp, 'retry'), ignore_errors=True)
        # the classes of the rest first: a stand-in there wins over the class path's older copy, as a source does
        r = run(['javac', '-J-Xmx10g', '-d', os.path.join(tmp, 'retry'), '-cp',
                 os.path.join(tmp, 'classes') + ':' + kout + ':' + cp, '-sourcepath', '', '-proc:none', '-nowarn',
                 '-Xlint:none', '-Xmaxerrs', '1000000', '-XDshould-stop.ifError=FLOW', '-encoding', 'UTF-8',
                 '--release', '17', '@' + os.path.join(tmp, 'rargs')])
        bad = set(jerr.findall(r.stderr))
        if r.returncode and not bad:
            print(r.stderr[:5000], file=sys.stderr)
            sys.exit(1)
        print(f'retry: {len(retry)} left-out files, {len(bad)} with errors', file=sys.stderr, flush=True)
        if not bad:
            break
        # by imports alone: a name may stand for a type that another file declares once this one is gone
        retry -= cascade({back[p] for p in bad}, retry, by_name=False)
    if not retry:
        break
    dropped -= retry
    settle()
with open(os.path.join(root, 'build-excludes.txt'), 'w') as fh:
    fh.write(''.join(p + '\n' for p in sorted(dropped)))
print(f'{len(files) - len(dropped)} files compile; {len(dropped)} left out', file=sys.stderr)
