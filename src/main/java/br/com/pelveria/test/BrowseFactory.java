/*
 * Hands out Selenium WebDriver instances for Chrome, headless Chrome, Firefox and Safari, keeping
 * one shared static driver. Each getter returns the cached driver when it already has the
 * requested browser class and otherwise builds a new one and replaces the shared reference. Driver
 * executable paths come from environment variables with fixed defaults and are checked on disk
 * before a driver starts. Windowed drivers are sized by configureBrowse to at most the requested
 * width.
 */
package br.com.pelveria.test;

import br.com.pelveria.core.exception.ValidationException;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.openqa.selenium.Dimension;
import org.openqa.selenium.Point;
import org.openqa.selenium.WebDriver;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.firefox.FirefoxDriver;
import org.openqa.selenium.safari.SafariDriver;
import org.openqa.selenium.safari.SafariOptions;

public final class BrowseFactory {

    /**
     * Single driver shared by all getters; a request for another browser replaces this reference.
     */
    private static WebDriver webDriver;

    /**
     * Read once when the class loads; being public and mutable, tests can reassign them before the
     * first driver is created.
     */
    @SuppressWarnings("all") public static String chromeDriver = System.getenv("CHROME_DRIVER") == null
            ? "/usr/local/bin/chromedriver" : System.getenv("CHROME_DRIVER");
    @SuppressWarnings("all") public static String fireFoxDriver = System.getenv("FIREFOX_DRIVER") == null
            ? "/usr/local/bin/geckodriver" : System.getenv("FIREFOX_DRIVER");
    @SuppressWarnings("all") public static String safariDriver = System.getenv("SAFARI_DRIVER") == null
            ? "/usr/local/bin/safaridriver" : System.getenv("SAFARI_DRIVER");

    private BrowseFactory(){}

    /**
     * Default width is 1365 pixels.
     */
    public static WebDriver getChromeDriver() {
        if (webDriver instanceof ChromeDriver) {
            return webDriver;
        } else {
            webDriver = getChromeDriver(1365);
            return webDriver;
        }
    }

    public static WebDriver getChromeDriver(int width) {
        if (webDriver instanceof ChromeDriver) {
            return webDriver;
        } else {
            if (!new File(chromeDriver).exists()) {
                throw new RuntimeException("Driver do CHROME não localizado! Configurar a variável de ambiente CHROME_DRIVER...");
            }
            System.setProperty("webdriver.chrome.driver", chromeDriver);
            webDriver = new ChromeDriver();
            configureBrowse(width, webDriver);
            return webDriver;
        }
    }

    public static WebDriver getChromeHeadlessDriver() {
        // Any cached ChromeDriver is returned, headless or not, and getChromeDriver likewise
        // reuses a headless one.
        if (webDriver instanceof ChromeDriver) {
            return webDriver;
        } else {
            if (!new File(chromeDriver).exists()) {
                throw new ValidationException("Driver do CHROME não localizado! Configurar a variável de ambiente CHROME_DRIVER...");
            }
            System.setProperty("webdriver.chrome.driver", chromeDriver);
            ChromeOptions options = new ChromeOptions();
            options.addArguments("--headless");
            // Headless Chrome has no real screen, so the size is fixed here instead of going
            // through configureBrowse.
            options.addArguments("--window-size=1365,735");
            webDriver = new ChromeDriver(options);
            webDriver.manage().timeouts().implicitlyWait(1, TimeUnit.SECONDS);
            return webDriver;
        }
    }

    public static WebDriver getFirefoxDriver() {
        if (webDriver instanceof FirefoxDriver) {
            return webDriver;
        } else {
            if (!new File(fireFoxDriver).exists()) {
                throw new ValidationException("Driver do FIREFOX não localizado! Configurar a variável de ambiente FIREFOX_DRIVER...");
            }
            // The executable check happens here only; calling the width overload directly skips
            // it.
            webDriver = getFirefoxDriver(1365);
            return webDriver;
        }
    }

    public static WebDriver getFirefoxDriver(int width) {
        if (webDriver instanceof FirefoxDriver) {
            return webDriver;
        } else {
            System.setProperty("webdriver.gecko.driver", fireFoxDriver);
            webDriver = new FirefoxDriver();
            configureBrowse(width, webDriver);
            return webDriver;
        }
    }

    public static WebDriver getSafariDriver() {
        if (webDriver instanceof SafariDriver) {
            return webDriver;
        } else {
            if (!new File(safariDriver).exists()) {
                throw new ValidationException("Driver do SAFARI não localizado! Configurar a variável de ambiente SAFARI_DRIVER...");
            }
            webDriver = getSafariDriver(1365);
            return webDriver;
        }
    }

    public static WebDriver getSafariDriver(int width) {
        if (webDriver instanceof SafariDriver) {
            return webDriver;
        } else {
            System.setProperty("webdriver.safari.driver", safariDriver);
            System.setProperty("opera.binary", "/usr/bin/safari");
            SafariOptions oo = new SafariOptions();
            webDriver = new SafariDriver(oo);
            configureBrowse(width, webDriver);
            return webDriver;
        }
    }

    /**
     * Sets a one-second implicit wait, enlarges the window, then narrows it to fit the requested
     * width.
     */
    private static void configureBrowse(int width, WebDriver driver) {
        driver.manage().timeouts().implicitlyWait(1, TimeUnit.SECONDS);
        driver.manage().window().fullscreen();
        driver.manage().window().maximize();
        // On wide screens the window takes the right half: for a 3840-pixel width it becomes 1920
        // wide and moves to x = 1920.
        if (driver.manage().window().getSize().width > 2000) {
            driver.manage().window().setSize(new Dimension(
                    (driver.manage().window().getSize().width / 2), driver.manage().window().getSize().height));
            driver.manage().window().setPosition(new Point(driver.manage().window().getSize().width, 0));
        }
        // Continuing the example, 1920 exceeds 1365, so the width drops to 1365 while height and
        // position stay.
        if (driver.manage().window().getSize().width > width) {
            driver.manage().window().setSize(new Dimension(width, driver.manage().window().getSize().height));
        }
    }

}
