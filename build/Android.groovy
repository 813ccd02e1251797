// Android build steps that Maven has no plugin for, run by gmavenplus in generate-sources:
//  1. puts each resolved AAR's classes.jar on the compile and test class paths;
//  2. compiles the AARs' and the app's resources with aapt2, links them into the resource package
//     that Robolectric reads (target/resources.ap_) and generates R for the app and each library;
//  3. makes the parcelize compiler plugin loadable by the plain Kotlin compiler;
//  4. sets the compile source roots: src/main/java less build/excluded-sources.txt (or the file
//     that -Dexcluded.sources names), stubs/, R.
import java.nio.file.*
import java.util.zip.*
import org.objectweb.asm.*
import org.objectweb.asm.commons.*

File base = project.basedir
File target = new File(project.build.directory)
File aarsDir = new File(target, 'aars'); aarsDir.mkdirs()
File flatDir = new File(target, 'res-flat'); flatDir.mkdirs()

def run = { List<String> cmd ->
    def p = new ProcessBuilder(cmd).redirectErrorStream(true).start()
    def out = p.inputStream.text
    if (p.waitFor() != 0) throw new RuntimeException("failed: ${cmd.take(3).join(' ')} ...\n${out}")
}

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { zf ->
        zf.entries().each { ZipEntry e ->
            File f = new File(dir, e.name)
            if (e.directory) { f.mkdirs(); return }
            f.parentFile.mkdirs()
            f.withOutputStream { o -> o << zf.getInputStream(e) }
        }
    }
}

// 1. AAR classes on the class paths. Maven shares the artifact objects among plugins.
def aars = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    File dir = new File(aarsDir, "${a.groupId}-${a.artifactId}-${a.version}")
    if (!new File(dir, 'AndroidManifest.xml').exists()) unzip(a.file, dir)
    File classes = new File(dir, 'classes.jar')
    if (!classes.exists()) {
        new ZipOutputStream(new FileOutputStream(classes)).close()
    }
    aars << [artifact: a, dir: dir]
    a.file = classes
    a.artifactHandler.addedToClasspath = true
}

// 2. Resources. Debian's aapt2 does not know <macro>: each @macro/NAME becomes its value.
String aapt2 = 'aapt2'
File framework = new File(target, 'framework-res.zip')
if (!framework.exists()) {
    String spec = project.properties['android.link.framework']
    def (g, art, v) = spec.split(':')
    File jar = new File(session.localRepository.basedir, "${g.replace('.', '/')}/${art}/${v}/${art}-${v}.jar")
    new ZipFile(jar).withCloseable { zf ->
        new ZipOutputStream(new FileOutputStream(framework)).withCloseable { zo ->
            ['AndroidManifest.xml', 'resources.arsc'].each { n ->
                def e = new ZipEntry(n)
                if (n == 'resources.arsc') {
                    byte[] bytes = zf.getInputStream(zf.getEntry(n)).bytes
                    def crc = new CRC32(); crc.update(bytes)
                    e.method = ZipEntry.STORED; e.size = bytes.length; e.compressedSize = bytes.length; e.crc = crc.value
                    zo.putNextEntry(e); zo.write(bytes)
                } else {
                    zo.putNextEntry(e); zo << zf.getInputStream(zf.getEntry(n))
                }
                zo.closeEntry()
            }
        }
    }
}

def flats = []
aars.reverse().each { m ->
    File res = new File(m.dir, 'res')
    if (!res.isDirectory() || !res.list()) return
    File flat = new File(flatDir, "${m.dir.name}.flat.zip")
    if (!flat.exists()) {
        def macros = [:]
        res.eachFileRecurse { f ->
            if (f.name.endsWith('.xml')) (f.text =~ /<macro name="([^"]+)">([^<]*)<\/macro>/).each { _, n, v -> macros[n] = v.trim() }
        }
        if (macros) res.eachFileRecurse { f ->
            if (!f.name.endsWith('.xml')) return
            String t = f.text
            String u = t.replaceAll(/\s*<macro name="[^"]+">[^<]*<\/macro>/, '')
                        .replaceAll(/@macro\/([A-Za-z0-9_.]+)/) { all, n -> macros[n] }
            if (u != t) f.text = u
        }
        run([aapt2, 'compile', '--dir', res.path, '-o', flat.path])
    }
    flats << flat
}
File appRes = new File(base, 'src/main/res')
File appFlat = new File(flatDir, 'app.flat.zip')
appFlat.delete()
if (appRes.isDirectory() && appRes.list()) {
    run([aapt2, 'compile', '--dir', appRes.path, '-o', appFlat.path])
    flats << appFlat
}
File rDir = new File(target, 'generated-sources/r')
rDir.deleteDir(); rDir.mkdirs()
File rTxt = new File(target, 'R.txt')
File apk = new File(target, 'resources.ap_')
def link = [aapt2, 'link', '-o', apk.path, '-I', framework.path,
            '--manifest', new File(base, 'src/main/AndroidManifest.xml').path,
            '--java', rDir.path, '--auto-add-overlay', '--output-text-symbols', rTxt.path]
File assets = new File(base, 'src/main/assets')
if (assets.isDirectory()) link += ['-A', assets.path]
flats.each { link += ['-R', it.path] }
run(link)

// Each library's R from its own R.txt, with the final ids of the linked table.
def ids = [:]
rTxt.eachLine { l ->
    def p = l.split(' ', 4)
    if (p.length == 4) ids["${p[1]} ${p[2]}"] = [p[0], p[3]]
}
def appPackage = (new File(base, 'src/main/AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
def done = [appPackage] as Set
aars.each { m ->
    File symbols = new File(m.dir, 'R.txt')
    if (!symbols.exists()) return
    String pkg = (new File(m.dir, 'AndroidManifest.xml').text =~ /package="([^"]+)"/)[0][1]
    if (!done.add(pkg)) return
    def byType = new TreeMap<String, List<String>>()
    symbols.eachLine { l ->
        def p = l.split(' ', 4)
        if (p.length < 4) return
        def found = ids["${p[1]} ${p[2]}"]
        if (found == null) return
        byType.computeIfAbsent(p[1]) { [] } << "    public static final ${found[0]} ${p[2]} = ${found[1]};".toString()
    }
    File out = new File(rDir, pkg.replace('.', '/') + '/R.java')
    out.parentFile.mkdirs()
    out.withWriter { w ->
        w << "package ${pkg};\n\npublic final class R {\n"
        byType.each { type, lines -> w << "  public static final class ${type} {\n" << lines.join('\n') << "\n  }\n" }
        w << "}\n"
    }
}

// Robolectric reads the linked package named here.
File testConfig = new File(target, 'test-classes/com/android/tools/test_config.properties')
testConfig.parentFile.mkdirs()
testConfig.text = "android_resource_apk=${apk.absolutePath}\n"

// 3. The parcelize plugin is built for the embeddable compiler (IntelliJ classes relocated).
File parcelize = new File(target, 'parcelize/kotlin-parcelize-compiler.jar')
if (!parcelize.exists()) {
    String kv = project.properties['kotlin.version']
    File jar = new File(session.localRepository.basedir,
            "org/jetbrains/kotlin/kotlin-parcelize-compiler/${kv}/kotlin-parcelize-compiler-${kv}.jar")
    parcelize.parentFile.mkdirs()
    def remapper = new Remapper() {
        @Override String map(String name) {
            for (p in ['org/jetbrains/kotlin/com/intellij/', 'org/jetbrains/kotlin/it/unimi/dsi/']) {
                if (name.startsWith(p)) return name.substring('org/jetbrains/kotlin/'.length())
            }
            return name
        }
    }
    new ZipFile(jar).withCloseable { zf ->
        new ZipOutputStream(new FileOutputStream(parcelize)).withCloseable { zo ->
            zf.entries().each { ZipEntry e ->
                if (e.directory) return
                byte[] bytes = zf.getInputStream(e).bytes
                if (e.name.endsWith('.class')) {
                    def w = new ClassWriter(0)
                    new ClassReader(bytes).accept(new ClassRemapper(w, remapper), 0)
                    bytes = w.toByteArray()
                }
                zo.putNextEntry(new ZipEntry(e.name)); zo.write(bytes); zo.closeEntry()
            }
        }
    }
}

// 3b. Native libraries that TalbevoSDK.init loads, in target/native (java.library.path of the
//     tests and the start): OpenCV's Linux library for this machine from the OpenCV jar, under the
//     name the SDK loads, and the stand-ins of the SDK's own two libraries.
File nativeDir = new File(target, 'native'); nativeDir.mkdirs()
File opencv = new File(nativeDir, 'libopencv_java4.so')
if (!opencv.exists()) {
    String arch = System.getProperty('os.arch') in ['aarch64', 'arm64'] ? 'ARMv8' : 'x86_64'
    def jar = project.artifacts.find { it.groupId == 'org.openpnp' && it.artifactId == 'opencv' }.file
    new ZipFile(jar).withCloseable { zf ->
        opencv.withOutputStream { o -> o << zf.getInputStream(zf.getEntry("nu/pattern/opencv/linux/${arch}/libopencv_java490.so")) }
    }
}
['scanning-native-lib', 'scanning-native-jni-lib'].each { name ->
    File lib = new File(nativeDir, "lib${name}.so")
    if (!lib.exists()) run(['gcc', '-shared', '-fPIC', '-o', lib.path, new File(base, 'stubs/native/scanning-native.c').path])
}

// 3c. The backend stand-in's certificate for api.vendor.example, made once per build dir, and a
//     trust store holding it for the JVMs of the tests and the start (surefire's argLine).
File keystore = new File(target, 'stub-keystore.p12')
if (!keystore.exists()) {
    String keytool = new File(System.getProperty('java.home'), 'bin/keytool').path
    File cert = new File(target, 'stub-cert.pem')
    File truststore = new File(target, 'stub-truststore.p12')
    truststore.delete()
    run([keytool, '-genkeypair', '-alias', 'api.vendor.example', '-keyalg', 'RSA', '-keysize', '2048', '-validity', '3650',
         '-dname', 'CN=api.vendor.example', '-ext', 'SAN=dns:api.vendor.example', '-keystore', keystore.path,
         '-storetype', 'PKCS12', '-storepass', 'changeit', '-keypass', 'changeit'])
    run([keytool, '-exportcert', '-rfc', '-alias', 'api.vendor.example', '-keystore', keystore.path,
         '-storetype', 'PKCS12', '-storepass', 'changeit', '-file', cert.path])
    run([keytool, '-importcert', '-noprompt', '-alias', 'api.vendor.example', '-file', cert.path,
         '-keystore', truststore.path, '-storetype', 'PKCS12', '-storepass', 'changeit'])
}

// 3d. The PATH of the device the tests and the start run on (surefire's environment): the
//     commands the integrity checks run (which, mount) and no su, as on an unmodified device. The
//     build machine's own PATH has su, which the checks rightly take for a rooted device.
File devicePath = new File(target, 'device-path'); devicePath.mkdirs()
['which', 'mount'].each { cmd ->
    File linked = new File(devicePath, cmd)
    String found = ['/usr/bin', '/bin', '/usr/sbin', '/sbin'].collect { new File(it, cmd) }.find { it.canExecute() }?.path
    if (found && !Files.exists(linked.toPath(), LinkOption.NOFOLLOW_LINKS)) Files.createSymbolicLink(linked.toPath(), Paths.get(found))
}

// 4. Source roots: a tree of links to the files of src/main/java not named in
//    build/excluded-sources.txt (glob patterns relative to src/main/java).
File src = new File(base, 'src/main/java')
File built = new File(target, 'built-sources')
built.deleteDir(); built.mkdirs()
def fs = FileSystems.default
// A line "!glob" takes matching files back in; the last matching line decides.
String excludedList = session.userProperties['excluded.sources'] ?: project.properties['excluded.sources'] ?: new File(base, 'build/excluded-sources.txt').path
def rules = new File(excludedList).readLines()
        .collect { it.trim() }.findAll { it && !it.startsWith('#') }
        .collect { String g = it.split(/\s+/)[0]; [g.startsWith('!'), fs.getPathMatcher("glob:${g - ~/^!/}")] }
Path srcPath = src.toPath()
src.eachFileRecurse(groovy.io.FileType.FILES) { f ->
    Path rel = srcPath.relativize(f.toPath())
    boolean out = false
    rules.each { keep, matcher -> if (matcher.matches(rel)) out = !keep }
    if (out) return
    Path linked = built.toPath().resolve(rel)
    Files.createDirectories(linked.parent)
    Files.createSymbolicLink(linked, f.toPath().toAbsolutePath())
}
project.compileSourceRoots.clear()
[built, new File(base, 'stubs'), rDir].each { if (it.exists()) project.addCompileSourceRoot(it.path) }
log.info("android: ${aars.size()} AARs on the class path, ${flats.size()} resource sets linked, R in ${rDir}")
