package br.com.pelveria.test;

import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.WebDriver;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

/**
 * The headless Chrome driver an application's UI test gets (Debian's chromium and
 * chromium-driver; CHROME_DRIVER points at the driver).
 */
class BrowseFactoryTest {

    @Test
    void headlessChromeOpensAPageAndIsShared() {
        WebDriver driver = BrowseFactory.getChromeHeadlessDriver();
        try {
            driver.get("data:text/html,<title>pelveria</title><p id='p'>ok</p>");
            assertEquals("pelveria", driver.getTitle());
            assertEquals("ok", driver.findElement(By.id("p")).getText());
            assertSame(driver, BrowseFactory.getChromeDriver());
        } finally {
            driver.quit();
        }
    }
}
