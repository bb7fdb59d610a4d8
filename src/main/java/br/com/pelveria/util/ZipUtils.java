package br.com.pelveria.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Compactação ZIP.
 */
public final class ZipUtils {

    private ZipUtils() {
        super();
    }

    /**
     * Compacta o conteúdo do diretório no arquivo zip (overwritten when it exists). Entries are
     * relative to the directory, with "/" separators ("cliente/1.json"), so
     * {@link #decompress(File, File)} into the same directory restores the tree. Empty
     * directories are kept as entries ending in "/".
     *
     * @param zip       arquivo zip gerado
     * @param directory diretório compactado
     * @throws IOException quando o diretório não existe ou há erro de leitura/escrita
     */
    public static void zipPath(Path zip, Path directory) throws IOException {
        if (!Files.isDirectory(directory)) {
            throw new IOException("Diretório inválido: " + directory);
        }
        final Path zipAbsolute = zip.toAbsolutePath().normalize();
        final List<Path> paths;
        try (Stream<Path> walk = Files.walk(directory)) {
            paths = walk.filter(p -> !p.equals(directory))
                    .filter(p -> !p.toAbsolutePath().normalize().equals(zipAbsolute))
                    .sorted()
                    .collect(Collectors.toList());
        }
        try (OutputStream outputStream = Files.newOutputStream(zip);
                ZipOutputStream zipOutputStream = new ZipOutputStream(outputStream)) {
            for (Path path : paths) {
                String name = directory.relativize(path).toString().replace(File.separatorChar, '/');
                if (Files.isDirectory(path)) {
                    try (Stream<Path> children = Files.list(path)) {
                        if (children.findAny().isPresent()) {
                            continue;
                        }
                    }
                    zipOutputStream.putNextEntry(new ZipEntry(name + "/"));
                    zipOutputStream.closeEntry();
                } else {
                    zipOutputStream.putNextEntry(new ZipEntry(name));
                    Files.copy(path, zipOutputStream);
                    zipOutputStream.closeEntry();
                }
            }
        }
    }

    /**
     * Descompacta o arquivo zip no diretório (created when missing); existing files are
     * overwritten. An entry that would land outside the directory ("../x") is refused.
     *
     * @param zip       arquivo zip
     * @param directory diretório de destino
     * @throws IOException quando há erro de leitura/escrita ou entrada inválida
     */
    public static void decompress(File zip, File directory) throws IOException {
        final Path target = directory.toPath().toAbsolutePath().normalize();
        Files.createDirectories(target);
        try (InputStream inputStream = Files.newInputStream(zip.toPath());
                ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
            ZipEntry entry;
            while ((entry = zipInputStream.getNextEntry()) != null) {
                final Path destination = target.resolve(entry.getName()).normalize();
                if (!destination.startsWith(target)) {
                    throw new IOException("Entrada inválida no zip: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    Files.createDirectories(destination);
                } else {
                    if (destination.getParent() != null) {
                        Files.createDirectories(destination.getParent());
                    }
                    Files.copy(zipInputStream, destination, StandardCopyOption.REPLACE_EXISTING);
                }
                zipInputStream.closeEntry();
            }
        }
    }
}
