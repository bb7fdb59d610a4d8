/*
 * The functions the server code calls (util/JavaScriptUtils, JsfUtils.sessionExpired, the menu of
 * BaseMenuController, GenerateCommandLink): the processing overlay and the message dialog of the
 * template (/WEB-INF/template/template.xhtml). Header messages are toastr's.
 */
function showMessageProcess(hideButton, text) {
    $('#messageProcessText').text(text || 'Aguarde, processando...');
    $('#messageProcess').show();
}

function hideMessageProcess(closePopup) {
    $('#messageProcess').hide();
}

function showMessageProcessReturnLastPage() {
    showMessageProcess(true);
    window.history.back();
}

/* the dialog: kind is success, warning or danger; page, when given, is opened when it closes */
function showMessageBody(kind, page, title, message, labelCancel, labelReturn) {
    hideMessageProcess(true);
    var dialog = $('#messageBody');
    dialog.find('.modal-header').attr('class', 'modal-header alert-' + kind);
    dialog.find('.modal-title').text(title);
    dialog.find('.modal-body').html(message);
    dialog.find('.btn').text(labelReturn);
    dialog.off('hidden.bs.modal');
    if (page) {
        dialog.on('hidden.bs.modal', function () {
            showMessageProcess(true);
            window.location.href = page;
        });
    }
    dialog.modal('show');
}

function showMessageBodySuccessNoRedirect(title, message, labelCancel, labelReturn) {
    showMessageBody('success', null, title, message, labelCancel, labelReturn);
}

function showMessageBodyWarningNoRedirect(title, message, labelCancel, labelReturn) {
    showMessageBody('warning', null, title, message, labelCancel, labelReturn);
}

function showMessageBodyErrorNoRedirect(title, message, labelCancel, labelReturn) {
    showMessageBody('danger', null, title, message, labelCancel, labelReturn);
}

function showMessageBodySuccessRedirect(page, title, message, labelCancel, labelReturn) {
    showMessageBody('success', page, title, message, labelCancel, labelReturn);
}

function showMessageBodyWarningRedirect(page, title, message, labelCancel, labelReturn) {
    showMessageBody('warning', page, title, message, labelCancel, labelReturn);
}

function showMessageBodyErrorRedirect(page, title, message, labelCancel, labelReturn) {
    showMessageBody('danger', page, title, message, labelCancel, labelReturn);
}
